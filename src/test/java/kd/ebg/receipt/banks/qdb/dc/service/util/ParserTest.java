/*
 * Checks that Parser rejects malformed replies with EBServiceException: a header with only one
 * "|", and a reply with "||" but no "|#" XML part.
 */
package kd.ebg.receipt.banks.qdb.dc.service.util;

import static org.junit.Assert.assertThrows;

import kd.ebg.egf.common.exception.EBServiceException;

import org.junit.Test;

public class ParserTest {

    @Test
    public void malformedResponsesThrow() {
        assertThrows(EBServiceException.class, () -> Parser.parseHeader("0000|ok"));
        assertThrows(EBServiceException.class, () -> Parser.getRespXml("0000||ok"));
    }
}
