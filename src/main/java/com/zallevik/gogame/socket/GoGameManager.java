package com.zallevik.gogame.socket;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zallevik.gogame.model.BaseModel;
import com.zallevik.gogame.model.UserModel;

import org.greenrobot.eventbus.EventBus;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the message relay: one JSON object per UTF-8 line. Received messages and errors are
 * posted on the EventBus as UserModel / BaseModel (type 1001, code = relay error code).
 */
public class GoGameManager {
    public static final String HOST = "relay.example";
    public static final int PORT = 8097;
    public static final int CONNECT_TIMEOUT_MS = 5000;
    public static final int TYPE_ERROR = 1001, CODE_NOT_CONNECTED = 1002;

    private static final GoGameManager INSTANCE = new GoGameManager();
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private Socket socket;
    private Writer writer;
    private volatile boolean login;

    public static GoGameManager getInstance() { return INSTANCE; }

    public boolean isLogin() { return login; }

    public void login(String id, String name) {
        io.execute(() -> {
            close();
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(HOST, PORT), CONNECT_TIMEOUT_MS);
                synchronized (this) {
                    socket = s;
                    writer = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
                }
                new Thread(() -> read(s), "relay-reader").start();
                JSONObject o = new JSONObject();
                o.put("cmd", "login");
                o.put("id", id);
                o.put("name", name);
                write(o);
            } catch (IOException e) {
                try { s.close(); } catch (IOException ignored) { }
                IMClientManager.notifyLogin(-1);
            }
        });
    }

    public void send(String toId, String json, int type) {
        io.execute(() -> {
            JSONObject o = new JSONObject();
            o.put("cmd", "send");
            o.put("to", toId);
            o.put("type", type);
            o.put("data", json);
            try {
                write(o);
            } catch (IOException e) {
                close();
                error(CODE_NOT_CONNECTED);
            }
        });
    }

    private synchronized void write(JSONObject o) throws IOException {
        if (writer == null) throw new IOException("not connected");
        writer.write(o.toJSONString() + "\n");
        writer.flush();
    }

    private void read(Socket s) {
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject o;
                try { o = JSON.parseObject(line); } catch (RuntimeException e) { continue; }
                if (o == null) continue;
                String cmd = o.getString("cmd");
                if ("login".equals(cmd)) {
                    int status = o.getIntValue("status");
                    login = status == 0;
                    IMClientManager.notifyLogin(status);
                } else if ("msg".equals(cmd)) {
                    UserModel m = null;
                    try { m = JSON.parseObject(o.getString("data"), UserModel.class); } catch (RuntimeException ignored) { }
                    if (m == null) m = new UserModel();
                    m.type = o.getIntValue("type");
                    EventBus.getDefault().post(m);
                } else if ("error".equals(cmd)) {
                    error(o.getIntValue("code"));
                }
            }
        } catch (IOException ignored) {
            // connection closed
        } finally {
            synchronized (this) {
                if (socket == s) close();
            }
        }
    }

    private synchronized void close() {
        login = false;
        writer = null;
        if (socket != null) try { socket.close(); } catch (IOException ignored) { }
        socket = null;
    }

    private static void error(int code) {
        BaseModel b = new BaseModel();
        b.type = TYPE_ERROR;
        b.code = code;
        EventBus.getDefault().post(b);
    }
}
