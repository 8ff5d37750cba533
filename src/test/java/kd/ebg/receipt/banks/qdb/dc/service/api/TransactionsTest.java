/*
 * Starts BankFront once for the class on a generated transactions file, sets the BankUrl and CifNo
 * system properties to reach it, then drives DetailImpl and ReceiptRequestImpl through real HTTP
 * round trips. The file holds 120 rows of account 6001 inside BEGIN..END, one row just before and
 * one just after that range, and one row of another account. The tests can therefore check paging,
 * date filtering and account filtering. The properties are set in @BeforeClass, so they exist
 * before any transaction sends.
 */
package kd.ebg.receipt.banks.qdb.dc.service.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import bankfront.BankFront;
import com.sun.net.httpserver.HttpServer;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.receipt.banks.qdb.dc.service.util.ReceiptInfo;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.common.model.DetailInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Runs both transactions through the host's doBiz against the bank front stand-in. */
public class TransactionsTest {
    private static final BankAcnt ACNT = new BankAcnt("6001", "CNY");
    private static final LocalDate BEGIN = LocalDate.of(2026, 3, 1);
    private static final LocalDate END = LocalDate.of(2026, 3, 31);
    /**
     * Each in-range row with its commas turned into underscores, in file order.
     * detailPagesThroughOneAccountWithinTheDates asserts the receipt numbers equal this list, so a
     * receipt number is the nine fields joined by "_".
     */
    private static final List<String> expected = new ArrayList<>();
    private static HttpServer server;

    @BeforeClass
    public static void startBank() throws Exception {
        List<String> lines = new ArrayList<>();
        // Dated the day before BEGIN, so the date filter must drop it.
        lines.add("6001,7001,20260228,1.00,C,TR01,OUT1,S,T1");
        for (int i = 0; i < 120; i++) {
            // For i = 0 the row has day 01, amount 0.50, order F0, an empty SUBSEQ1 (even i) and
            // teller T0. Days cycle through 1..31, so i = 31 falls on day 01 again and every row
            // stays inside the month.
            String row = "6001,7001,202603" + String.format("%02d", i % 31 + 1) + "," + i + ".50,D,TR02,F" + i
                    + "," + (i % 2 == 0 ? "" : "S" + i) + ",T" + (i % 3);
            lines.add(row);
            expected.add(row.replace(',', '_'));
        }
        // Dated after END, so the date filter must drop it.
        lines.add("6001,7001,20260401,1.00,C,TR01,OUT2,S,T1");
        // Its opposite account is 6001. Only the first column selects the account, so this row
        // must not appear for 6001.
        lines.add("6002,6001,20260310,9.00,C,TR01,OTHER,S,T1");
        Path file = Files.createTempFile("transactions", ".txt");
        Files.write(file, lines, StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back on the next line.
        server = BankFront.start(0, file);
        System.setProperty("BankUrl", "http://127.0.0.1:" + server.getAddress().getPort());
        System.setProperty("CifNo", "C0001");
    }

    @AfterClass
    public static void stopBank() {
        server.stop(0);
    }

    private static List<DetailInfo> detail(String accNo, LocalDate begin, LocalDate end) {
        return new DetailImpl().detail(new BankDetailRequest(new BankAcnt(accNo, "CNY"), begin, end)).getDetails();
    }

    @Test
    public void packFramesRequestWithNewSerialAndCifNo() {
        DetailImpl detail = new DetailImpl();
        // Page 2 must start at position 101, as asserted below, so a page holds 100 rows: (2 - 1)
        // * 100 + 1 = 101.
        detail.setCurrentPage(2);
        BankDetailRequest request = new BankDetailRequest(ACNT, BEGIN, END);
        String first = detail.pack(request);
        assertTrue(first.startsWith("CBE022|#<?xml"));
        assertTrue(first.contains("<cstNo>C0001</cstNo>"));
        assertTrue(first.contains("<turnPageBeginPos>101</turnPageBeginPos>"));
        // Captures the text between the serialNo tags. The next pack must give a different serial,
        // so each pack draws a new one.
        String serial = first.replaceAll(".*<serialNo>(.*)</serialNo>.*", "$1");
        assertEquals(18, serial.length());
        assertNotEquals(serial, detail.pack(request).replaceAll(".*<serialNo>(.*)</serialNo>.*", "$1"));
    }

    @Test
    public void detailPagesThroughOneAccountWithinTheDates() {
        List<String> receiptNos = detail("6001", BEGIN, END).stream()
                .map(DetailInfo::getReceiptNo).collect(Collectors.toList());
        // 120 matching rows exceed one page of 100, so this passes only if detail follows the
        // second page and keeps file order.
        assertEquals(expected, receiptNos);
    }

    @Test
    public void detailWithNoRowIsEmptyAndUnknownAccountThrows() {
        // BankFront answers a range with no rows with an error reply. The test expects DetailImpl
        // to turn that reply into an empty list, whereas an unknown account must raise the bank's
        // code and text.
        assertEquals(Collections.emptyList(), detail("6001", LocalDate.of(2025, 1, 1), LocalDate.of(2025, 1, 31)));
        EBServiceException e = assertThrows(EBServiceException.class, () -> detail("9999", BEGIN, END));
        assertTrue(e.getMessage(), e.getMessage().contains("000302 account 9999 is not held"));
    }

    /**
     * Builds the request the way HostExample does, keyed "receiptInfo", with the date parsed from
     * the receipt's yyyyMMdd transfer date.
     */
    private static String download(ReceiptInfo info) {
        BankReceiptRequest request = new BankReceiptRequest(Collections.singletonMap("receiptInfo", info),
                info.getAccNo(), ACNT, LocalDate.parse(info.getTransferDate(), DateTimeFormatter.BASIC_ISO_DATE));
        return new ReceiptRequestImpl().doBiz(request).getFileContent();
    }

    @Test
    public void receiptOfADetailDownloads() {
        // Rows i = 0, 31, 62 and 93 fall on BEGIN, and file order puts i = 0 first, so the receipt
        // is for order F0.
        String receiptNo = detail("6001", BEGIN, BEGIN).get(0).getReceiptNo();
        String content = new String(Base64.getDecoder().decode(download(ReceiptInfo.transform(receiptNo))), StandardCharsets.UTF_8);
        assertTrue(content, content.contains("orderFlowNo: F0\n") && content.contains("transferAmt: 0.50\n")
                && content.contains("SUBSEQ1: \n") && content.contains("tellerID: T0\n"));

        // No row has order F999, so the five fields BankFront matches on fail and it answers with
        // its no-receipt error.
        ReceiptInfo unknown = ReceiptInfo.transform(receiptNo.replace("_F0_", "_F999_"));
        EBServiceException e = assertThrows(EBServiceException.class, () -> download(unknown));
        assertTrue(e.getMessage(), e.getMessage().contains("000310 no receipt for order F999"));
    }
}
