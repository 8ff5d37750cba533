// Stands in for the host framework.
package kd.ebg.receipt.business.receipt.atom;

public interface IBankReceipt {
}
