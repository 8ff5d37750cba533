// Stands in for the host framework.
package kd.ebg.receipt.common.model;

public class DetailInfo {
    private String receiptNo;
    private String reversed2;

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getReversed2() {
        return reversed2;
    }

    public void setReversed2(String reversed2) {
        this.reversed2 = reversed2;
    }
}
