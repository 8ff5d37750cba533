// Stands in for the host framework.
package kd.ebg.receipt.business.receipt.bank.frontProxy;

public class BankReceiptResponseEB {
    private final String fileContent;

    private BankReceiptResponseEB(String fileContent) {
        this.fileContent = fileContent;
    }

    public static BankReceiptResponseEB success(String fileContent) {
        return new BankReceiptResponseEB(fileContent);
    }

    public String getFileContent() {
        return fileContent;
    }
}
