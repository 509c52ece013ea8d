/*
 * Tests Action's posting and logging against a local JDK HttpServer that echoes each request body
 * wrapped as an echo object. The server binds port 0 so the system picks a free port, which is
 * then read back to build the URL. After the server stops, the same call returns null. The op log
 * rows record the description and the response of each post, including the failed one.
 */
package kd.fi.er.business.invoicecloud.kingdee.action;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.MemoryStore;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class ActionTest {

    private String url;

    private final Action action = new Action() {
        public String execute() {
            return doPost(url, Collections.singletonMap("serialNo", "FP1"));
        }

        public String desc() {
            return "查询发票";
        }
    };

    @Test
    public void postsAndLogsAnswerOrNullOnFailure() throws Exception {
        MemoryStore.clear();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A Scanner with the \A delimiter reads the whole body as one token, so the echo holds
            // the exact JSON that was sent.
            byte[] answer = ("{\"echo\":" + new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next() + "}").getBytes("UTF-8");
            // The length given is the byte count of the UTF-8 answer, not its character count.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/invoice";
        try {
            assertEquals("{\"echo\":{\"serialNo\":\"FP1\"}}", action.execute());
            // Stores the certificate setting as false before the string-body overload of doPost is
            // called; the test only shows that this post still gets the echo.
            SaveServiceHelper.save(new DynamicObject[]{DynamicObject.of("er_stdconfig", "key", "invoicecloud_check_https_certificate", "value", "false")});
            assertEquals("{\"echo\":{\"a\":1}}", action.doPost(url, "{\"a\":1}"));
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running; the call
            // after it then has nothing to reach.
            server.stop(0);
        }
        assertNull(action.execute());
        List<DynamicObject> logs = MemoryStore.find("er_invoice_oplog", null);
        // Rows are in call order: index 1 is the string-body post and index 2 the post made after
        // the server stopped.
        assertEquals("查询发票", logs.get(1).getString("opname"));
        assertTrue(logs.get(1).getString("content").contains("response={\"echo\":{\"a\":1}}"));
        assertTrue(logs.get(2).getString("content").contains("response=null"));
    }
}
