/*
 * Pins how ReceiptInfo.transform splits an underscore-joined receipt number into nine fields in a
 * fixed order, and which element names toJSONStr gives them.
 */
package kd.ebg.receipt.banks.qdb.dc.service.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class ReceiptInfoTest {

    @Test
    public void transformKeepsTrailingEmptyFieldsAndNeedsNine() {
        // The trailing "__" must still yield two empty fields, SUBSEQ1 and tellerID, so the split
        // keeps trailing empty strings.
        ReceiptInfo info = ReceiptInfo.transform("A_B_20261201_1.00_C_E_F__");
        assertEquals("A", info.getAccNo());
        assertEquals("B", info.getOppAccNo());
        assertEquals("20261201", info.getTransferDate());
        assertEquals("1.00", info.getTransferAmt());
        assertEquals("C", info.getCdFlag());
        assertEquals("E", info.getEcTran());
        assertEquals("F", info.getOrderFlowNo());
        assertEquals("", info.getSubseq1());
        assertEquals("", info.getTellerID());

        // Eight fields give a plain ArrayIndexOutOfBoundsException rather than a service
        // exception.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> ReceiptInfo.transform("A_B_20261201_1.00_C_E_F_S"));
    }

    @Test
    public void toJSONStrUsesBankElementNames() {
        JSONObject json = JSONObject.parseObject(ReceiptInfo.transform("A_B_20261201_1.00_C_E_F_S_T").toJSONStr());
        assertEquals("B", json.getString("oppositeAccNo"));
        assertEquals("C", json.getString("onloanFlag"));
        assertEquals("S", json.getString("SUBSEQ1"));
        assertEquals("T", json.getString("tellerID"));
        // Exactly nine keys. Several use the bank's element names, such as oppositeAccNo,
        // onloanFlag and SUBSEQ1, instead of the getter names.
        assertEquals(9, json.size());
    }
}
