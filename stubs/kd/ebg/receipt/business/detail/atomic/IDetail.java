// Stands in for the host framework.
package kd.ebg.receipt.business.detail.atomic;

import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;

public interface IDetail {
    EBBankDetailResponse detail(BankDetailRequest request);
}
