/*
 * Reads the two layers of a bank response. parseHeader takes the first two tokens split on || as
 * the response code and message. getRespXml takes the second token split on |# as the XML body.
 * Both throw a service exception for a message with fewer than two tokens.
 */
package kd.ebg.receipt.banks.qdb.dc.service.util;

import java.math.BigDecimal;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StringUtils;

public class Parser {

    /**
     * A zero with two decimals. BigDecimal.equals also compares scale, so this equals 0.00 but not
     * 0.
     */
    public static final BigDecimal ZERO = new BigDecimal("0.00");

    public static BankResponse parseHeader(String revMsg)
            throws EBServiceException {
        BankResponse rsp = new BankResponse();
        try {
            String[] strs = StringUtils.split(revMsg,"||");
            if ((null == strs) || (strs.length < 2)) {
                // This is thrown inside the try, so the catch below wraps it again under the
                // header-parse message.
                throw EBExceiptionUtil.serviceException(String.format(
                        ResManager.loadKDString("银行返回响应信息异常, 银行响应报文格式不对：","Parser_0","ebg-receipt-banks-qdb-dc",new Object[0]), revMsg));
            }
            String respCode = strs[0];
            String respMsg = strs[1];

            rsp.setResponseCode(respCode);
            rsp.setResponseMessage(respMsg);

            return rsp;
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(
                    String.format(ResManager.loadKDString("解析报文头出现异常:","Parser_1","ebg-receipt-banks-qdb-dc",new Object[0]), e.getMessage()),e);
        }
    }

    public static String getRespXml(String revMsg)
            throws EBServiceException {
        String[] strs = StringUtils.split(revMsg, "|#");
        if ((null == strs) || (strs.length < 2)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行返回响应信息异常，无XML报文。","Parser_2","ebg-receipt-banks-qdb-dc",new Object[0]));
        }
        // Only the second token is returned; any later tokens are ignored.
        return strs[1];
    }


}
