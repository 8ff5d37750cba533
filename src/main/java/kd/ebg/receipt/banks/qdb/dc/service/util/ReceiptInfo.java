/*
 * Holds the nine identifying values of one transaction that the detail query packs into a receipt
 * number. transform splits such a number back into fields by position. The receipt download reads
 * four of these fields into its request. toJSONStr writes them out under the element names used in
 * the detail response.
 */
package kd.ebg.receipt.banks.qdb.dc.service.util;

import com.alibaba.fastjson.JSONObject;

public class ReceiptInfo {

    /**
     * 银行直联账号
     */
    private String accNo;

    /**
     * 对方账号
     */
    private String oppAccNo;

    /**
     * 交易日期
     */
    private String transferDate;

    /**
     * 交易金额
     */
    private String transferAmt;

    /**
     * 借贷标识
     */
    private String cdFlag;

    /**
     * 业务代码
     */
    private String ecTran;

    /**
     * 业务序号
     */
    private String orderFlowNo;

    /**
     * 细分码
     */
    private String subseq1;

    //操作员柜员号TellerID
    private String tellerID;

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getOppAccNo() {
        return oppAccNo;
    }

    public void setOppAccNo(String oppAccNo) {
        this.oppAccNo = oppAccNo;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public String getTransferAmt() {
        return transferAmt;
    }

    public void setTransferAmt(String transferAmt) {
        this.transferAmt = transferAmt;
    }

    public String getCdFlag() {
        return cdFlag;
    }

    public void setCdFlag(String cdFlag) {
        this.cdFlag = cdFlag;
    }

    public String getEcTran() {
        return ecTran;
    }

    public void setEcTran(String ecTran) {
        this.ecTran = ecTran;
    }

    public String getOrderFlowNo() {
        return orderFlowNo;
    }

    public void setOrderFlowNo(String orderFlowNo) {
        this.orderFlowNo = orderFlowNo;
    }

    public String getSubseq1() {
        return subseq1;
    }

    public void setSubseq1(String subseq1) {
        this.subseq1 = subseq1;
    }

    public String getTellerID() {
        return tellerID;
    }

    public void setTellerID(String tellerID) {
        this.tellerID = tellerID;
    }

    public static ReceiptInfo transform(String receiptStr) {
        // 保留末尾空字段, 保证9个字段都存在
        String[] fields = receiptStr.split("_", -1);
        ReceiptInfo receiptInfo = new ReceiptInfo();
        // The index order matches the join order in DetailImpl.parse: own account, opposite
        // account, date, amount, debit/credit flag, business code, flow number, sub code, teller.
        receiptInfo.setAccNo(fields[0]);
        receiptInfo.setOppAccNo(fields[1]);
        receiptInfo.setTransferDate(fields[2]);
        receiptInfo.setTransferAmt(fields[3]);
        receiptInfo.setCdFlag(fields[4]);
        receiptInfo.setEcTran(fields[5]);
        receiptInfo.setOrderFlowNo(fields[6]);
        receiptInfo.setSubseq1(fields[7]);
        receiptInfo.setTellerID(fields[8]);

        return receiptInfo;
    }

    public String toJSONStr(){
        JSONObject jsonObject = new JSONObject();
        // JSON keys follow the detail response element names, so cdFlag is written as onloanFlag,
        // oppAccNo as oppositeAccNo and subseq1 as SUBSEQ1.
        jsonObject.put("accNo", accNo);
        jsonObject.put("oppositeAccNo", oppAccNo);
        jsonObject.put("transferDate", transferDate);
        jsonObject.put("transferAmt", transferAmt);
        jsonObject.put("onloanFlag", cdFlag);
        jsonObject.put("ecTran", ecTran);
        jsonObject.put("orderFlowNo", orderFlowNo);
        jsonObject.put("SUBSEQ1", subseq1);
        jsonObject.put("tellerID", tellerID);
        return jsonObject.toJSONString();
    }
}
