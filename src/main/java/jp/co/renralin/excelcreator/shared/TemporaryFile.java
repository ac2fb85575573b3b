/*
 * Wraps one temporary file. create names it with File.createTempFile in the given directory or the
 * default one, marks it deleteOnExit and, unless asked not to, opens a read-write RandomAccessFile
 * on it. read, write, seek and getPosition act on that handle directly. blockWrite and
 * blockWriteString collect bytes in a 16 KB memory buffer that is written only when it fills or
 * close runs. read and the write methods return false when no handle is open. dispose closes the
 * handle and deletes the file, and create calls it first, so a new file replaces the old one.
 */
package jp.co.renralin.excelcreator.shared;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 一時ファイル
 */
public class TemporaryFile {
    /**
     * Size of the in-memory block used by blockWrite.
     */
    private static final int BUFFER_SIZE = 16 * 1024;
    private File file;
    private RandomAccessFile randomAccessFile = null;

    /**
     * Allocated by the first blockWrite; released by dispose, or by close when it had bytes to
     * flush.
     */
    private byte[] buffer = null;
    private int bufferCount = 0;
    private String directory = "";
    /**
     * Empty until create has a file; dispose checks it to decide whether there is a file to
     * delete.
     */
    private String path = "";

    public TemporaryFile() {

    }

    /**
     * コンストラクタ
     *
     * @param aDirectory ディレクトリ
     */
    public TemporaryFile(String aDirectory) {
        directory = aDirectory;
    }

    /**
     * 一時ファイルの削除
     */
    public void dispose() {

        // Close errors are ignored so that the delete below still runs.
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                // 削除を続行する
            }
            randomAccessFile = null;
        }
        if (path.length() != 0) {
            // ファイルの削除
            file.delete();
        }
        // Bytes still held for blockWrite are dropped here, not written.
        buffer = null;
    }

    /**
     * 一時ファイルの作成
     *
     * @param fileOnly ファイルの作成のみ行う場合はtrue
     * @return true.成功　false.失敗
     */
    public boolean create(boolean fileOnly) {
        // Releases and deletes any earlier file before making a new one.
        dispose();

        try {
            if ((directory == null) || (directory.equals(""))) {
                file = File.createTempFile("xlsx", "tmp");
            } else {
                file = File.createTempFile("xlsx", "tmp", new File(directory));
            }
            // Backs up dispose: the JVM removes the file at exit if it still exists.
            file.deleteOnExit();

            // ファイル名を保持
            path = file.getPath();

            // With fileOnly, no handle is opened, so read and write return false until another
            // create.
            if (fileOnly) {
                return true;
            }
            // ランダムアクセスファイルの作成
            randomAccessFile = new RandomAccessFile(file, "rw");

        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * 一時ファイルの作成
     *
     * @param data 書き込むデータ
     * @param size サイズ
     * @return true.成功　false.失敗
     */
    public boolean create(byte[] data, int size) {
        if (!create(false)) {
            return false;
        }
        // After a failed write the handle is closed, but the file stays until dispose or exit.
        if (!write(data, size)) {
            close();
            return false;
        }
        if (!close()) {
            return false;
        }
        return true;
    }

    /**
     * ファイルを閉じる
     *
     * @return true.成功　false.失敗
     */
    public boolean close() {

        boolean b = true;
        // Pending blockWrite bytes are flushed through write before the handle closes; write needs
        // the open handle, so this order matters.
        if ((buffer != null) && (buffer.length != 0)) {
            if (bufferCount > 0) {
                b = write(buffer, bufferCount);
                buffer = null;
                bufferCount = 0;
            }
        }
        try {
            randomAccessFile.close();
        } catch (IOException e) {
            return false;
        }
        return b;
    }

    /**
     * ポジション取得
     *
     * @return 現在のポジション
     * @throws IOException ポジションが失敗した時
     */
    public long getPosition() throws IOException {
        if (randomAccessFile == null) {
            return -1;
        }
        // Bytes still held by blockWrite are not counted in this position.
        return randomAccessFile.getFilePointer();
    }

    /**
     * シークする
     *
     * @param location 現在のシーク ロケーション
     * @throws IOException シークに失敗した時
     */
    public void seek(long location) throws IOException {
        // Bytes still held by blockWrite are written at the position current when they are
        // flushed, not where they were queued.
        randomAccessFile.seek(location);
    }

    /**
     * ファイルの読み込み
     *
     * @param data 読み込みデータ
     * @param size サイズ
     * @return true.成功　false.失敗
     */
    public boolean read(byte[] data, int size) {
        if (randomAccessFile == null) {
            return false;
        }
        try {
            // true only means no IOException; the count actually read is not returned, so fewer
            // than size bytes may arrive.
            randomAccessFile.read(data, 0, size);
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * ファイルの書き込み
     *
     * @param data 書き込みデータ
     * @param size サイズ
     * @return true.成功　false.失敗
     */
    public boolean write(byte[] data, int size) {
        if (randomAccessFile == null) {
            return false;
        }
        try {
            // Goes straight to the file, ahead of any bytes still waiting in the blockWrite
            // buffer.
            randomAccessFile.write(data, 0, size);
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * ファイルの書き込み
     *
     * @param data 書き込みデータ
     * @param size サイズ
     * @return true.成功　false.失敗
     */
    public boolean write(byte[] data, int offset, int size) {
        if (randomAccessFile == null) {
            return false;
        }
        try {
            randomAccessFile.write(data, offset, size);
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * 文字列の書き込み
     *
     * @param text 文字情報
     * @return true.成功　false.失敗
     */
    public boolean write(String text) {
        if (randomAccessFile == null) {
            return false;
        }
        try {
            // writeUTF writes a two-byte length before modified UTF-8 bytes, unlike
            // blockWriteString, which writes raw bytes.
            randomAccessFile.writeUTF(text);
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * 高速ブロック書き込み
     *
     * @param text 文字情報
     * @return true.成功　false.失敗
     */
    public boolean blockWriteString(String text) {

        // Encodes with the platform default charset and adds no length prefix.
        byte[] data = text.getBytes();
        int size = data.length;
        return blockWrite(data, size);
    }

    /**
     * 高速ブロック書き込み
     *
     * @param data 書き込みデータ
     * @param size サイズ
     * @return true.成功　false.失敗
     */
    public boolean blockWrite(byte[] data, int size) {

        int number;
        int offset;

        if (randomAccessFile == null) {
            return false;
        }
        if (buffer == null) {
            buffer = new byte[BUFFER_SIZE];
            bufferCount = 0;
        }

        offset = 0;
        while (size > 0) {
            // A full buffer is flushed only when more bytes arrive, so up to 16 KB can stay
            // pending after the loop; 20000 bytes into an empty buffer copy 16384, flush them,
            // then leave 3616 pending.
            if (bufferCount >= BUFFER_SIZE) {
                try {
                    randomAccessFile.write(buffer, 0, bufferCount);
                } catch (IOException e) {
                    return false;
                }
                bufferCount = 0;
            }

            number = Math.min(BUFFER_SIZE - bufferCount, size);
            System.arraycopy(data, offset, buffer, bufferCount, number);
            bufferCount += number;
            size -= number;
            offset += number;
        }
        return true;
    }

    /**
     * ファイル名の取得
     *
     * @return ファイル名
     */
    public String getFileName() {
        return path;
    }
}
