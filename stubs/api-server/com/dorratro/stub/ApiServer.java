/*
 * Stand-in for the app's API server, which can't be had here. It does the work the forms rely on:
 * getBindCode makes a code and prints it (standing in for the SMS gateway), updateAvatar stores
 * the uploaded file and answers its URL, tenants checks and keeps applications. Answers are
 * {"code":0,"msg":...,"info":[...]}; a refusal has a non-zero code.
 * Run: java stubs/api-server/com/dorratro/stub/ApiServer.java [port] [upload folder]
 */
package com.dorratro.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

    /** The port of the app's setting api_url. */
    public static final int PORT = 8765;
    private static final String REQUIRED = "name phone province city district address cardno storename intro mobile";

    private final HttpServer mServer;
    private final File mDir;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, String> mCodes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> mApplications = new ConcurrentHashMap<>();

    public ApiServer(int port, File dir) throws IOException {
        mDir = dir;
        dir.mkdirs();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/api/getBindCode", e -> answer(e, getBindCode(form(e))));
        mServer.createContext("/api/updateAvatar", e -> answer(e, updateAvatar(e)));
        mServer.createContext("/api/tenants", e -> answer(e, tenants(form(e))));
        mServer.createContext("/upload/", this::download);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new ApiServer(port, new File(args.length > 1 ? args[1] : "uploads"));
        System.out.println("API server stand-in on http://127.0.0.1:" + port + "/");
    }

    private String getBindCode(Map<String, String> form) {
        String phone = form.getOrDefault("phone", "");
        if (!phone.matches("1[3-9][0-9]{9}")) {
            return answer(1001, "手机号码格式错误", "");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return answer(0, "验证码已发送", "");
    }

    private String updateAvatar(HttpExchange exchange) throws IOException {
        byte[] data = exchange.getRequestBody().readAllBytes();
        if (data.length == 0) {
            return answer(1002, "上传文件为空", "");
        }
        String name = UUID.randomUUID() + ".jpg";
        Files.write(new File(mDir, name).toPath(), data);
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/upload/" + name;
        return answer(0, "上传成功", "{\"avatar\":" + quote(url) + "}");
    }

    private String tenants(Map<String, String> form) {
        String type = form.getOrDefault("type", "");
        if (!type.equals("1") && !type.equals("2")) {
            return answer(1003, "入驻类型错误", "");
        }
        for (String field : (type.equals("2") ? REQUIRED + " committee" : REQUIRED).split(" ")) {
            if (form.getOrDefault(field, "").trim().isEmpty()) {
                return answer(1004, "缺少参数: " + field, "");
            }
        }
        if (mApplications.putIfAbsent(form.get("mobile"), form) != null) {
            return answer(1005, "该账号已提交过入驻申请", "");
        }
        System.out.println("application: " + form);
        return answer(0, "申请已提交，请等待审核", "");
    }

    private void download(HttpExchange exchange) throws IOException {
        File file = new File(mDir, new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String answer(int code, String msg, String info) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"info\":[" + info + "]}";
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
