/*
 * Downloads one electronic receipt for a transaction found by the detail query. pack expects the
 * request's params map to hold a ReceiptInfo under the key receiptInfo. It sends that object's sub
 * code, business code, teller and flow number together with the account, currency and transaction
 * date. parse checks the response code and returns the receipt file content taken from the
 * response XML. Message framing, the common head and connection settings come from Packer and
 * Parser, as in the detail query.
 */
package kd.ebg.receipt.banks.qdb.dc.service.api;

import java.time.format.DateTimeFormatter;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.qdb.dc.service.util.Packer;
import kd.ebg.receipt.banks.qdb.dc.service.util.Parser;
import kd.ebg.receipt.banks.qdb.dc.service.util.ReceiptInfo;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

import org.jdom2.Element;

/**
 * 电子回单查询下载 (CBE247)
 */
public class ReceiptRequestImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(ReceiptRequestImpl.class);

    private static final String RECEIPT_CODE = "CBE247";

    @Override
    public String pack(BankReceiptRequest request) {
        Map<String, Object> paramsMap = request.getParamsMap();
        // The cast throws ClassCastException if the map holds another type under this key. A
        // missing entry leaves receiptInfo null, so the getters below throw.
        ReceiptInfo receiptInfo = (ReceiptInfo)paramsMap.get("receiptInfo");
        Element root = Packer.createCommonHead(RECEIPT_CODE);
        Element ReqParam = root.getChild("opReq").getChild("ReqParam");
        JDomUtils.addChild(ReqParam, "accountNo", request.getAccNo());
        JDomUtils.addChild(ReqParam, "currencyType", request.getAcnt().getCurrency());
        // The transaction date is sent in yyyyMMdd form.
        JDomUtils.addChild(ReqParam, "transDate", request.getTransDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        // The element named subOrderFlowNo receives the SUBSEQ1 value that the detail query stored
        // in the receipt number.
        JDomUtils.addChild(ReqParam, "subOrderFlowNo", receiptInfo.getSubseq1());
        JDomUtils.addChild(ReqParam, "ecTran", receiptInfo.getEcTran());
        JDomUtils.addChild(ReqParam, "tellerID", receiptInfo.getTellerID());
        JDomUtils.addChild(ReqParam, "orderFlowNo", receiptInfo.getOrderFlowNo());
        JDomUtils.addChild(ReqParam, "ReqReserved1", "");
        JDomUtils.addChild(ReqParam, "ReqReserved2", "");
        String xmlMsg = JDomUtils.root2StringNoIndentLineNoSeparator(root, RequestContextUtils.getCharset());
        return Packer.createRequestMsg(RECEIPT_CODE, xmlMsg);
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest bankReceiptRequest, String revMsg) {
        BankResponse rsp = Parser.parseHeader(revMsg);
        // Unlike the detail query, no non-success code is tolerated here: anything other than 0000
        // throws with the bank's code and message.
        if (!"0000".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(
                    String.format(ResManager.loadKDString("回单下载失败 :%s。", "ReceiptRequestImpl_0", "ebg-receipt-banks-qdb-dc", new Object[0]),
                            StringUtils.catWithSpace(new String[]{rsp.getResponseCode(), rsp.getResponseMessage()})));
        }
        Element root = JDomUtils.string2Root(Parser.getRespXml(revMsg), RequestContextUtils.getCharset());
        Element opResult = root.getChild("opRep").getChild("opResult");
        // The content is passed on as the trimmed element text, without any decoding here.
        String fileContent = opResult.getChildTextTrim("fileContent");
        return BankReceiptResponseEB.success(fileContent);
    }


    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return RECEIPT_CODE;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("银企直联电子回单查询下载", "ReceiptRequestImpl_1", "ebg-receipt-banks-qdb-dc", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        factory.setUri(Packer.getUrl());
        Packer.setContentType(factory);
    }
}
