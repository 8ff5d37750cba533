/*
 * Builds outgoing messages for this bank. First it builds an XML tree with a common opReq head and
 * an empty ReqParam for each transaction to fill. Then it produces a flat string of the
 * transaction code, the separator |# and the serialized XML. It also supplies the fixed request
 * path and the HTTP headers that both service classes apply in configFactory.
 */
package kd.ebg.receipt.banks.qdb.dc.service.util;

import java.util.Date;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class Packer {
    public static Element createCommonHead(String tranCode)
            throws EBServiceException {
        // A fresh sequence is generated per head, so each request carries its own serialNo.
        String seqNo = Sequence.gen18Sequence();

        return createCommonHead(tranCode, seqNo);
    }

    public static Element createCommonHead(String tranCode, String seqNo)
            throws EBServiceException {

        Element root = new Element("QDBankData");

        Element opReq = JDomUtils.addChild(root, "opReq");
        // 交易代码
        JDomUtils.addChild(opReq, "bsnCode", tranCode);
        // 客户号CifNo
        JDomUtils.addChild(opReq, "cstNo", RequestContextUtils.getBankParameterValue("CifNo"));
        // 企业直联流水号
        JDomUtils.addChild(opReq, "serialNo", seqNo);
        // 请求时间 yyyyMMddHHmmss
        JDomUtils.addChild(opReq, "reqTime", DateTimeUtils.format(new Date(), "yyyyMMddHHmmss"));
        // 请求报文信息
        JDomUtils.addChild(opReq, "ReqParam");

        // Callers reach ReqParam through the element names opReq and ReqParam, so renaming them
        // here breaks both service classes.
        return root;
    }

    public static String createRequestMsg(String tranCode, String xmlMsg) {

        // Example: code CBE022 and XML <QDBankData>… give CBE022|#<QDBankData>…. Parser.getRespXml
        // splits responses on the same |# separator.
        StringBuilder buffer = new StringBuilder();
        // 交易码
        buffer.append(tranCode);
        // 分隔符 |#
        buffer.append("|#");
        // 请求报文数据
        buffer.append(filter(xmlMsg));

        return buffer.toString();
    }

    /**
     * Removes the escaped carriage returns (&#xD;) left in the serialized XML.
     */
    private static String filter(String xmlMsg){
        // replaceAll takes a regex, but this pattern has no special characters, so each literal
        // occurrence is removed.
        return xmlMsg.replaceAll("&#xD;","");
    }


    public static String getUrl() throws EBServiceException {
        return "/corporLink/httpAccess";
    }



    public static void setContentType(ConnectionFactory factory) {
        // Content-Type carries only the charset, with no media type.
        factory.setHttpHeader("Content-Type", "charset=GBK");
        factory.setHttpHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
    }
}
