// Stands in for the host framework: send posts a message to the bank address
// (the BankUrl setting) plus the uri, with the headers that configFactory set.
package kd.ebg.egf.common.framework.communication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class ConnectionFactory {
    private String uri;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setHttpHeader(String name, String value) {
        headers.put(name, value);
    }

    public String send(String message) {
        String charset = RequestContextUtils.getCharset();
        String address = RequestContextUtils.getBankParameterValue("BankUrl") + uri;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            headers.forEach(connection::setRequestProperty);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(message.getBytes(charset));
            }
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset))) {
                return in.lines().collect(Collectors.joining("\n"));
            }
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException("Connection to the bank failed: " + address, e);
        }
    }
}
