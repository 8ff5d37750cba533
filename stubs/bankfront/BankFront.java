// Stands in for the bank's direct-link front: a small HTTP server on 127.0.0.1 serving
// /corporLink/httpAccess. It answers the detail query (CBE022) and the receipt download (CBE247)
// from a transactions file, one a line:
// accNo,oppositeAccNo,transferDate,transferAmt,onloanFlag,ecTran,orderFlowNo,SUBSEQ1,tellerID
// Start: BankFront <port> <transactions file>
package bankfront;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import com.sun.net.httpserver.HttpServer;

import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BankFront {
    private static final String[] FIELDS = {"accNo", "oppositeAccNo", "transferDate", "transferAmt",
            "onloanFlag", "ecTran", "orderFlowNo", "SUBSEQ1", "tellerID"};

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Bank front listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port, Path transactionsFile) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(transactionsFile, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                rows.add(line.trim().split(",", -1));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/corporLink/httpAccess", exchange -> {
            // The charset comes from the Content-Type header, e.g. "charset=GBK".
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String charset = contentType.substring(contentType.indexOf("charset=") + 8);
            String request;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), charset))) {
                request = in.lines().collect(Collectors.joining("\n"));
            }
            byte[] response = answer(rows, request, charset).getBytes(charset);
            exchange.sendResponseHeaders(200, response.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response);
            }
        });
        server.start();
        return server;
    }

    /** Answers "CODE|#<xml>" with "code||message", and on success "|#<xml>" after it. */
    private static String answer(List<String[]> rows, String request, String charset) {
        String[] parts = request.split("\\|#", 2);
        Element param = JDomUtils.string2Root(parts[1], charset).getChild("opReq").getChild("ReqParam");
        String accNo = param.getChildText("accountNo");
        List<String[]> account = rows.stream().filter(r -> r[0].equals(accNo)).collect(Collectors.toList());
        if (account.isEmpty()) {
            return "000302||account " + accNo + " is not held by this bank";
        }
        Element root = new Element("QDBankData");
        Element opResult = JDomUtils.addChild(JDomUtils.addChild(root, "opRep"), "opResult");
        if ("CBE022".equals(parts[0])) {
            String begin = param.getChildText("beginDate");
            String end = param.getChildText("endDate");
            List<String[]> found = account.stream()
                    .filter(r -> r[2].compareTo(begin) >= 0 && r[2].compareTo(end) <= 0)
                    .collect(Collectors.toList());
            if (found.isEmpty()) {
                return "000305||no transaction of " + accNo + " from " + begin + " to " + end;
            }
            int from = Integer.parseInt(param.getChildText("turnPageBeginPos")) - 1;
            int to = Math.min(found.size(), from + Integer.parseInt(param.getChildText("turnPageShowNum")));
            JDomUtils.addChild(opResult, "turnPageTotalNum", String.valueOf(found.size()));
            JDomUtils.addChild(opResult, "moreRecInd", to < found.size() ? "Y" : "N");
            JDomUtils.addChild(opResult, "searchKeys", String.valueOf(to + 1));
            JDomUtils.addChild(opResult, "sqlInfo", found.get(to - 1)[6]);
            Element list = JDomUtils.addChild(opResult, "list");
            for (String[] r : found.subList(from, to)) {
                Element row = JDomUtils.addChild(list, "row");
                for (int i = 1; i < FIELDS.length; i++) {
                    JDomUtils.addChild(row, FIELDS[i], r[i]);
                }
            }
        } else if ("CBE247".equals(parts[0])) {
            int[] at = {2, 5, 6, 7, 8};
            String[] names = {"transDate", "ecTran", "orderFlowNo", "subOrderFlowNo", "tellerID"};
            Optional<String[]> match = account.stream()
                    .filter(r -> IntStream.range(0, at.length).allMatch(i -> r[at[i]].equals(param.getChildText(names[i]))))
                    .findFirst();
            if (!match.isPresent()) {
                return "000310||no receipt for order " + param.getChildText("orderFlowNo");
            }
            StringBuilder receipt = new StringBuilder("Electronic receipt\n");
            for (int i = 0; i < FIELDS.length; i++) {
                receipt.append(FIELDS[i]).append(": ").append(match.get()[i]).append('\n');
            }
            String fileContent = Base64.getEncoder().encodeToString(receipt.toString().getBytes(StandardCharsets.UTF_8));
            JDomUtils.addChild(opResult, "fileContent", fileContent);
        } else {
            return "000001||unknown transaction " + parts[0];
        }
        return "0000||success|#" + JDomUtils.root2StringNoIndentLineNoSeparator(root, charset);
    }
}
