// Stands in for the host framework.
package kd.ebg.receipt.business.receipt.bank.frontProxy;

import java.time.LocalDate;
import java.util.Map;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankReceiptRequest {
    private final Map<String, Object> paramsMap;
    private final String accNo;
    private final BankAcnt acnt;
    private final LocalDate transDate;

    public BankReceiptRequest(Map<String, Object> paramsMap, String accNo, BankAcnt acnt, LocalDate transDate) {
        this.paramsMap = paramsMap;
        this.accNo = accNo;
        this.acnt = acnt;
        this.transDate = transDate;
    }

    public Map<String, Object> getParamsMap() {
        return paramsMap;
    }

    public String getAccNo() {
        return accNo;
    }

    public BankAcnt getAcnt() {
        return acnt;
    }

    public LocalDate getTransDate() {
        return transDate;
    }
}
