/*
 * Error handler for a SQLCipher database that keeps a listener and a database path but uses
 * neither in its corruption callback.
 */
package nim.database;

import com.netease.nimlib.g.b.b;

import net.sqlcipher.DatabaseErrorHandler;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * SQLCipher 数据库出错时的处理器，持有监听对象与数据库路径。
 */
public final class NimDatabaseErrorHandler implements DatabaseErrorHandler {

    private final b listener;
    private final String databasePath;

    public NimDatabaseErrorHandler(b listener, String databasePath) {
        this.listener = listener;
        this.databasePath = databasePath;
    }

    /**
     * Receives the corrupted database; the body is empty, so the database is neither closed nor
     * deleted here.
     */
    @Override
    public void onCorruption(SQLiteDatabase sqLiteDatabase) {
    }
}
