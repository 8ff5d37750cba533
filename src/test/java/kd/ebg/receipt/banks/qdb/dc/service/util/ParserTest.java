package kd.ebg.receipt.banks.qdb.dc.service.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;

import org.junit.Test;

public class ParserTest {

    @Test
    public void splitsHeaderAndXml() {
        BankResponse failure = Parser.parseHeader("000302||no such account");
        assertEquals("000302", failure.getResponseCode());
        assertEquals("no such account", failure.getResponseMessage());

        String success = "0000||ok|#<QDBankData><opRep/></QDBankData>";
        assertEquals("0000", Parser.parseHeader(success).getResponseCode());
        assertEquals("<QDBankData><opRep/></QDBankData>", Parser.getRespXml(success));
    }

    @Test
    public void malformedResponsesThrow() {
        assertThrows(EBServiceException.class, () -> Parser.parseHeader("0000|ok"));
        assertThrows(EBServiceException.class, () -> Parser.getRespXml("0000||ok"));
    }
}
