/*
 * Keeps one line-based JSON connection to a relay. login drops any old connection, starts a reader
 * thread on the new socket and sends a login command, while send wraps a payload with its target
 * and type. Both run on one single-thread executor, so connecting and writing happen in call order
 * and never overlap. The reader turns each line into a login result for IMClientManager or an
 * EventBus post. socket, writer and login are shared by these threads under the object's lock.
 */
package com.zallevik.gogame.socket;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zallevik.gogame.model.BaseModel;
import com.zallevik.gogame.model.UserModel;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the message relay: one JSON object per UTF-8 line. Received messages are posted on
 * the EventBus as a UserModel with their type, relay errors as a BaseModel of type 1001 with the
 * relay's code.
 */
public class GoGameManager {
    private static final String HOST = "relay.example";
    private static final int PORT = 8097;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int TYPE_ERROR = 1001;

    private static final GoGameManager INSTANCE = new GoGameManager();
    /**
     * Every login and send queues here, so a send issued right after login runs only after the
     * connection attempt has finished.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private Socket socket;
    private Writer writer;
    /**
     * Written by the reader thread and by close, and read by isLogin from any thread, hence
     * volatile.
     */
    private volatile boolean login;

    public static GoGameManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return login;
    }

    /**
     * Connects anew and logs in as id. The relay's answer goes to IMClientManager's observer; a
     * failed connection gives no answer.
     */
    public void login(String id, String name) {
        io.execute(() -> {
            // Closing first sets socket to null, so the old reader, when its stream ends, finds
            // socket no longer its own and leaves the new connection alone.
            close();
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(HOST, PORT), CONNECT_TIMEOUT_MS);
                // Set under the lock so that write and close, which also take it, see socket and
                // writer change together.
                synchronized (this) {
                    socket = s;
                    writer = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
                }
                // The reader starts before the login line goes out, so the relay's answer cannot
                // arrive before anyone reads it.
                new Thread(() -> read(s), "relay-reader").start();
                JSONObject o = new JSONObject();
                o.put("cmd", "login");
                o.put("id", id);
                o.put("name", name);
                write(o);
            } catch (IOException e) {
                close();
            }
        });
    }

    /**
     * Sends json to the user toId under type. Without a connection nothing is sent.
     */
    public void send(String toId, String json, int type) {
        // A send while disconnected reaches write's null check and is dropped without any report.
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
            }
        });
    }

    private synchronized void write(JSONObject o) throws IOException {
        if (writer == null) {
            return;
        }
        // The newline ends each message, matching the line-by-line reading in read.
        writer.write(o.toJSONString() + "\n");
        writer.flush();
    }

    private void read(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                JSONObject o = JSON.parseObject(line);
                String cmd = o.getString("cmd");
                if ("login".equals(cmd)) {
                    int status = o.getIntValue("status");
                    // Only status 0 counts as logged in; any other status clears the flag and is
                    // still passed on.
                    login = status == 0;
                    IMClientManager.notifyLogin(status);
                } else if ("msg".equals(cmd)) {
                    // The data is whatever the other player sent: a part that is no UserModel
                    // leaves the fields at their defaults, and the type still arrives.
                    UserModel m = null;
                    try {
                        // The payload is a JSON string nested inside the envelope's data field, so
                        // it is parsed a second time.
                        m = JSON.parseObject(o.getString("data"), UserModel.class);
                    } catch (RuntimeException e) {
                        // Not a JSON object.
                    }
                    if (m == null) {
                        m = new UserModel();
                    }
                    // The envelope's type is set last, so it overrides any type field inside data.
                    m.type = o.getIntValue("type");
                    EventBus.getDefault().post(m);
                } else if ("error".equals(cmd)) {
                    BaseModel b = new BaseModel();
                    b.type = TYPE_ERROR;
                    b.code = o.getIntValue("code");
                    EventBus.getDefault().post(b);
                }
            }
        } catch (IOException e) {
            // The connection closed.
        } finally {
            // Checking and closing under one lock means a login that installs a new socket cannot
            // be undone by the reader of the old one.
            synchronized (this) {
                if (socket == s) {
                    close();
                }
            }
        }
    }

    private synchronized void close() {
        login = false;
        writer = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // Already closed.
            }
        }
        socket = null;
    }
}
