/*
 * Applies an SQL update file to an open database. executeSQLFile reads the file as UTF-8 and
 * strips a leading byte order mark. It then splits the text into statements with splitStatements
 * and runs them in one transaction, which also sets user_version from the update's serial number.
 * splitStatements is a small scanner that knows quoted text, comments and CREATE TRIGGER bodies,
 * so a ';' inside them doesn't end a statement. Every failure is logged and reported as false
 * rather than thrown.
 */
package com.cyvitec.lib_common.utils;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 数据库更新工具
 */
public class DBUtil {
    private static final String TAG = "DBUtil";
    /**
     * Matches a statement that begins with CREATE TRIGGER or CREATE TEMP TRIGGER; DOTALL lets .*
     * run across the line breaks of the body.
     */
    private static final Pattern TRIGGER_START =
            Pattern.compile("^\\s*CREATE\\s+(TEMP\\s+|TEMPORARY\\s+)?TRIGGER\\b.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * True once the collected text ends with END, which means the trigger body is closed.
     */
    private static final Pattern TRIGGER_END = Pattern.compile(".*\\bEND\\s*$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Matched against a whole trimmed statement, so only a bare BEGIN, COMMIT or END statement is
     * skipped; the END that closes a trigger belongs to a longer statement and never matches.
     */
    private static final Pattern TRANSACTION_CONTROL =
            Pattern.compile("^(BEGIN(\\s+(DEFERRED|IMMEDIATE|EXCLUSIVE))?(\\s+TRANSACTION)?|COMMIT(\\s+TRANSACTION)?|END(\\s+TRANSACTION)?)$",
                    Pattern.CASE_INSENSITIVE);

    /**
     * 执行 sql 文件
     * All statements of the file run in one transaction: if one fails, none is kept. The file's
     * own BEGIN/COMMIT lines are skipped for that reason. With the same transaction the
     * database's user_version becomes serialStr, the serial number of the update, which
     * LocalDBManager.dbVersion reads back.
     *
     * @return true when every statement ran
     */
    public static boolean executeSQLFile(SQLiteDatabase db, String path, String serialStr) {
        // A missing database, an empty path or a path that isn't a regular file fails before
        // anything is read.
        if (db == null || TextUtils.isEmpty(path) || !new File(path).isFile()) {
            Log.e(TAG, "update " + serialStr + ": no database or no file at " + path);
            return false;
        }
        List<String> statements;
        try {
            statements = splitStatements(readFile(path));
        } catch (IOException e) {
            Log.e(TAG, "update " + serialStr + ": cannot read " + path, e);
            return false;
        }

        db.beginTransaction();
        try {
            for (String sql : statements) {
                if (TRANSACTION_CONTROL.matcher(sql).matches()) continue;
                db.execSQL(sql);
            }
            // The version is set inside the transaction, so a failed update keeps the old
            // user_version; a serialStr of " 12 " sets 12, while "abc" keeps the old version and
            // the statements still commit.
            Integer serial = parseSerial(serialStr);
            if (serial != null) {
                db.setVersion(serial);
            } else {
                Log.e(TAG, "update serial " + serialStr + " is not a 32-bit number, user_version kept");
            }
            db.setTransactionSuccessful();
            Log.d(TAG, "update " + serialStr + ": " + statements.size() + " statements from " + path);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "update " + serialStr + " failed, rolled back", e);
            return false;
        } finally {
            // Runs on both paths: it commits when the transaction was marked successful and rolls
            // back otherwise.
            db.endTransaction();
        }
    }

    /**
     * user_version holds a signed 32-bit number.
     */
    private static Integer parseSerial(String serialStr) {
        // Null, blank or non-numeric text and values outside the int range, such as 3000000000,
        // all give null.
        if (serialStr == null) return null;
        try {
            return Integer.parseInt(serialStr.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String readFile(String path) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            // Reads in chunks of 8192 chars; the whole file is held in memory so it can be split.
            char[] buf = new char[8192];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        }
        // A UTF-8 byte order mark would make the first statement invalid.
        if (sb.length() > 0 && sb.charAt(0) == '\uFEFF') sb.deleteCharAt(0);
        return sb.toString();
    }

    /**
     * Splits on ';' outside quotes and comments; "--" and block comments are dropped. A
     * CREATE TRIGGER statement runs on until its closing END.
     */
    static List<String> splitStatements(String script) {
        List<String> result = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        int len = script.length();
        int i = 0;
        // Scans one character at a time: current collects the statement being built, and i always
        // points at the next unread character.
        while (i < len) {
            char c = script.charAt(i);
            char next = i + 1 < len ? script.charAt(i + 1) : '\0';
            // A "--" comment is skipped up to its line break, which is kept so the words around it
            // stay apart; without a line break the scan ends.
            if (c == '-' && next == '-') {
                int eol = script.indexOf('\n', i);
                i = eol < 0 ? len : eol;
                continue;
            }
            if (c == '/' && next == '*') {
                int end = script.indexOf("*/", i + 2);
                i = end < 0 ? len : end + 2;
                current.append(' ');
                continue;
            }
            // Quoted text is copied whole, so a ';' or "--" inside it has no effect; a bracket
            // closes at ']' and has no doubled-character escape.
            if (c == '\'' || c == '"' || c == '`' || c == '[') {
                char close = c == '[' ? ']' : c;
                int j = i + 1;
                while (j < len) {
                    if (script.charAt(j) == close) {
                        // A doubled quote is an escaped quote inside the literal.
                        if (close != ']' && j + 1 < len && script.charAt(j + 1) == close) {
                            j += 2;
                            continue;
                        }
                        break;
                    }
                    j++;
                }
                // The closing quote is included; an unclosed quote takes the rest of the script.
                int end = Math.min(j + 1, len);
                current.append(script, i, end);
                i = end;
                continue;
            }
            if (c == ';') {
                String sql = current.toString().trim();
                // Inside an unfinished trigger the ';' is kept and scanning goes on: in CREATE
                // TRIGGER t ... BEGIN UPDATE x SET a=1; END; the first ';' comes before END, so
                // the whole trigger stays one statement.
                if (TRIGGER_START.matcher(sql).matches() && !TRIGGER_END.matcher(sql).matches()) {
                    current.append(c);
                } else {
                    // Empty pieces, such as the gap in ";;", are dropped; the ';' that ends a
                    // statement is not stored with it.
                    if (!sql.isEmpty()) result.add(sql);
                    current.setLength(0);
                }
                i++;
                continue;
            }
            current.append(c);
            i++;
        }
        // The last statement may lack a closing ';' and is kept all the same.
        String last = current.toString().trim();
        if (!last.isEmpty()) result.add(last);
        return result;
    }
}
