// Stands in for the host framework.
package kd.ebg.egf.common.model.bank;

public class BankAcnt {
    private final String accNo;
    private final String currency;

    public BankAcnt(String accNo, String currency) {
        this.accNo = accNo;
        this.currency = currency;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getCurrency() {
        return currency;
    }
}
