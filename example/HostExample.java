// Does the receipt host's part, and no more: runs the detail query (CBE022) for one account and
// period, then downloads each transaction's electronic receipt (CBE247) and saves it.
// Settings are system properties: BankUrl (the bank front's address) and CifNo.
// Arguments: accountNo currency beginDate endDate (yyyyMMdd) outputFolder
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.receipt.banks.qdb.dc.service.api.DetailImpl;
import kd.ebg.receipt.banks.qdb.dc.service.api.ReceiptRequestImpl;
import kd.ebg.receipt.banks.qdb.dc.service.util.ReceiptInfo;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.common.model.DetailInfo;

/**
 * Everything runs in main in one pass with no catch. An exception from the query, a download or a
 * write ends the run: files already written stay, and later receipts are not fetched.
 */
public class HostExample {
    public static void main(String[] args) throws IOException {
        // Needs five arguments, otherwise ArrayIndexOutOfBoundsException. args[1] is the currency.
        BankAcnt acnt = new BankAcnt(args[0], args[1]);
        DetailImpl detail = new DetailImpl();
        ReceiptRequestImpl receipt = new ReceiptRequestImpl();
        System.out.println(detail.getBizCode() + " " + detail.getBizDesc());
        System.out.println(receipt.getBizCode() + " " + receipt.getBizDesc());
        List<DetailInfo> details = detail.detail(new BankDetailRequest(acnt, date(args[2]), date(args[3]))).getDetails();
        // Creates missing parent folders and accepts an existing folder. This runs before the
        // loop, so the folder exists even when no transaction is found.
        Path folder = Files.createDirectories(Paths.get(args[4]));
        for (DetailInfo info : details) {
            System.out.println(info.getReceiptNo() + " " + info.getReversed2());
            // Turns the underscore-joined receipt number back into its nine fields.
            ReceiptInfo receiptInfo = ReceiptInfo.transform(info.getReceiptNo());
            System.out.println(receiptInfo.toJSONStr());
            Map<String, Object> params = new HashMap<>();
            // Same key that TransactionsTest.download uses.
            params.put("receiptInfo", receiptInfo);
            // The account number and date come from the receipt's own fields, not from the
            // arguments.
            BankReceiptRequest request = new BankReceiptRequest(params, receiptInfo.getAccNo(), acnt,
                    date(receiptInfo.getTransferDate()));
            // Named by receipt number, so two identical receipt numbers write to the same file and
            // the later one replaces the earlier.
            Path file = folder.resolve(info.getReceiptNo() + ".txt");
            // The file content arrives as Base64 text and is decoded to the raw receipt bytes
            // before writing.
            Files.write(file, Base64.getDecoder().decode(receipt.doBiz(request).getFileContent()));
            System.out.println("Wrote " + file);
        }
        System.out.println(details.size() + " transactions");
    }

    /**
     * BASIC_ISO_DATE reads eight digits as yyyyMMdd. Any other shape throws
     * DateTimeParseException.
     */
    private static LocalDate date(String yyyyMMdd) {
        return LocalDate.parse(yyyyMMdd, DateTimeFormatter.BASIC_ISO_DATE);
    }
}
