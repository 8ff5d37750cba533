// Stands in for the host framework: bank parameters are read from system properties
// (BankUrl, the bank front's address, and CifNo).
package kd.ebg.egf.common.context;

public class RequestContextUtils {
    public static String getCharset() {
        // The bank's messages are GBK, as the plug-in's Content-Type header says.
        return "GBK";
    }

    public static String getBankParameterValue(String name) {
        return System.getProperty(name);
    }
}
