/*
 * Runs the bundled libkatago.so executable in analysis mode as a child process and exchanges
 * one-line JSON messages with it. startEngine copies the model and config from assets into app
 * storage and launches the process from the native library directory. It keeps the process's stdin
 * writer and then loops over stdout, posting each response on EventBus as an EventMessage typed by
 * response id. analyzeStones and sendQuery write queries through that shared writer, so nothing is
 * sent before startEngine has opened the process. Because the read loop blocks until output ends,
 * queries must come from another thread.
 */
package com.zallevik.gogame;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.zallevik.gogame.model.AiData;
import com.zallevik.gogame.model.EventMessage;
import com.zallevik.gogame.model.ResponseData;
import com.zallevik.gogame.views.board.BoardUtil;
import com.zallevik.gogame.views.board.Stone;
import com.zallevik.gogame.views.board.StoneColor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class KataGoAnalysisEngine {
    public static final KataGoAnalysisEngine INSTANCE = new KataGoAnalysisEngine();
    /**
     * Read from GoGameApplication.instance when the class first loads, so that field has to be set
     * by then.
     */
    private static File filesDir = GoGameApplication.instance.getFilesDir();
    /**
     * The saved name differs from the asset name katago.net; this path is what -model receives.
     */
    private static File netFile = new File(filesDir, "katagonet.gz");
    private static File cfgFile = new File(filesDir, "katago.cfg");

    private int boardSize = 13;  //默认13棋盘


    /**
     * Set by startEngine; while it is still null, sendQuery drops queries without writing
     * anything.
     */
    private OutputStreamWriter writer;
    private BufferedReader reader;

    private ProcessBuilder processBuilder;


    /**
     * 发送消息到AI计算
     */
    public void analyzeStones(List<Stone> stones,int boardSize,float komi,boolean includeOwnership, String id, int maxVisits) {
        List<List<String>> moves = new ArrayList<>();
        for (Stone s :
                stones) {
            List<String> move = new ArrayList<>();
            // Each stone becomes a [colour, coordinate] pair, such as ["B", coordinate] for a
            // black stone. The list order becomes the move order.
            move.add(s.color == StoneColor.BLACK ? "B":"W");
            move.add(BoardUtil.toCoordinate(s.intersection,boardSize));
            moves.add(move);
        }
        sendQuery(stones,boardSize,komi,includeOwnership,id,maxVisits,moves);
    }


    /**
     * 发送消息到AI计算
     */
    public void sendQuery(List<Stone> stones,int boardSize,float komi,boolean includeOwnership, String id, int maxVisits,List<List<String>> moves) {
        AiData aiData = new AiData();
        aiData.id = id;
        aiData.komi = komi;
        aiData.maxVisits = maxVisits;
        aiData.rules = "chinese";
        aiData.boardXSize = boardSize;
        aiData.boardYSize = boardSize;
        aiData.includeOwnership = includeOwnership;
        aiData.moves = moves;

        String jsonString = JSON.toJSONString(aiData);
        if (writer == null) {
            return;
        }
        try {
            writer.write(jsonString);
            // The newline ends this query, and flush pushes it to the process instead of leaving
            // it buffered.
            writer.write("\n");
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制Assets文件
     */
    public final void copyAssets() {
        copyAsset("katago.net", netFile, 36948927L);
        copyAsset("katago.cfg", cfgFile, 543L);
    }

    public void setBoardSize(int size) {
        boardSize = size;
    }

    /**
     * Because the method is synchronized, a second call waits for the lock until the first call's
     * read loop ends, so two calls never launch processes at the same time.
     */
    public final synchronized void startEngine() {
        copyAssets();
        processBuilder = new ProcessBuilder("./libkatago.so", "analysis", "-model", netFile.getAbsolutePath(), "-config", cfgFile.getAbsolutePath());
        // The working directory is nativeLibraryDir, so "./libkatago.so" and "." both resolve
        // inside that folder.
        processBuilder.environment().put("LD_LIBRARY_PATH", ".");
        processBuilder.directory(new File(GoGameApplication.instance.getApplicationInfo().nativeLibraryDir));
        Process process;
        try {
            process = processBuilder.start();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            writer = new OutputStreamWriter(process.getOutputStream());
            if (reader != null) {
                String msg = "";
                while (true) {
                    // Blocks until the engine prints a line; null means stdout closed, which ends
                    // the loop and the method.
                    msg = reader.readLine();
                    if (msg == null) {
                        break;
                    }
                    if (msg.startsWith("{\"error\"")) {
                        continue;
                    } else if (msg.startsWith("{\"warning\":\"WARNING_MESSAGE\"")) {
                        continue;
                    }
                    ResponseData responseData = JSON.parseObject(msg, ResponseData.class);
                    EventMessage message = new EventMessage();
                    message.data = responseData;
                    // Ids 101, 103 and 104 keep their number as the message type. Id 100 becomes
                    // type 102 when the first moveInfos entry is "pass" and type 100 otherwise.
                    // All other ids are dropped.
                    switch (responseData.id) {
                        case 103:
                            message.type = 103;
                            EventBus.getDefault().post(message);
                            break;
                        case 101:
                            message.type = 101;
                            EventBus.getDefault().post(message);
                            break;
                        case 100:
                            if ("pass".equals(responseData.moveInfos.get(0).move)){
                                message.type = 102;
                                EventBus.getDefault().post(message);
                            }else {
                                message.type = 100;
                                EventBus.getDefault().post(message);
                            }
                            break;
                        case 104:
                            message.type = 104;
                            EventBus.getDefault().post(message);
                            break;
                        default:
                            break;
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将Assets文件复制到目标文件，已存在且大小一致时跳过
     */
    public final void copyAsset(String fileName, File destFile, long fileLength) {
        AssetManager assetManager = GoGameApplication.instance.getAssets();
        // A file with exactly the expected byte length is reused. Otherwise, including after a
        // partial earlier copy, it is deleted and copied again.
        if (destFile.exists() && destFile.length() == fileLength) {
            return;
        }
        destFile.delete();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = assetManager.open(fileName);
            outputStream = new FileOutputStream(destFile);
            byte[] cache = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(cache)) > 0) {
                outputStream.write(cache, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
