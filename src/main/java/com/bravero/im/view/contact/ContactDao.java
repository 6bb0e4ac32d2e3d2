/*
 * Stores and reads a contact directory and its organization tree in a local SQLite database, and
 * returns query results as JSON strings for the view layer. The import methods write rows into
 * table_contacts and table_organize, the contact JSON for every query is built by parseContact,
 * and the organization browser combines both tables. queryOrganize caches its JSON per parent id
 * in mOrganizeMap, and only dropOrg clears that cache. Paged searches share mSearchIndex:
 * contactSearch or contactSearch2 resets it to the first page, and searchMore or searchMore2 moves
 * it to the next page.
 */
package com.bravero.im.view.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.util.EncryptUtils;
import com.bravero.im.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactDao {
    public static final String TAG = "ContactDao";
    /**
     * Cache of queryOrganize results, keyed by father_id. Adding or updating organizes does not
     * touch it, so a cached entry keeps being returned until dropOrg clears the map.
     */
    public Map<String, JSONObject> mOrganizeMap = new HashMap<>();
    public SQLiteDbHelper contactDBHelper;
    public SQLiteDatabase mSQLiteDatabase;
    /**
     * Zero-based page number for the search queries; the row offset is mSearchIndex * 10.
     */
    public int mSearchIndex;
    /**
     * Counts rows written through updateContact; it is used only in log output.
     */
    public int updateCount;
    /**
     * Counts rows written through addContact(String[]); it is used only in log output.
     */
    public int addCount;

    public ContactDao(Context context) {
        contactDBHelper = new SQLiteDbHelper(context);
        mSQLiteDatabase = contactDBHelper.getWritableDatabase();
        updateCount = 0;
        addCount = 0;
    }

    public void addContact(String tableName, List<ContentValues> values) {
        // All inserts run in one transaction, so the whole batch is committed once.
        // SQLiteDatabase.insert returns -1 instead of throwing on a failed row, so a failing row
        // is skipped and the rest are still committed.
        mSQLiteDatabase.beginTransaction();
        for (ContentValues v : values) {
            mSQLiteDatabase.insert(tableName, null, v);
        }
        mSQLiteDatabase.setTransactionSuccessful();
        mSQLiteDatabase.endTransaction();
    }

    /**
     * values needs at least 15 entries, in the order of the columns the INSERT names (as in
     * updateContact: userId first).
     */
    public void addContact(String[] values) {
        String sql = "INSERT INTO table_contacts(userId, persName, orgFullName, position, mobile, emplClass, operNo,"
                + " emplNo, persState, sex, organizeId, contactSort, personID, operNum, status)"
                + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // Each value is bound as a parameter and keeps the position of the column list above. An
        // array shorter than 15 entries throws ArrayIndexOutOfBoundsException before anything is
        // written.
        mSQLiteDatabase.execSQL(sql, new String[]{
                values[0], values[1], values[2], values[3],
                values[4], values[5], values[6], values[7],
                values[8], values[9], values[10], values[11],
                values[12], values[13], values[14]});
        addCount += 1;
        Logger.d(TAG, "add contact success" + addCount);
    }

    public void addOrganize(String[] values) {
        String sql = "INSERT INTO table_organize(organize_id, father_id, order_id, path_id, path_name,"
                + " organize_name, state) VALUES(?, ?, ?, ?, ?, ?, ?)";
        // values needs at least 7 entries, in the order of the column list, with organize_id
        // first.
        mSQLiteDatabase.execSQL(sql, new String[]{
                values[0], values[1], values[2], values[3],
                values[4], values[5], values[6]});
    }

    public void clearTable(String tableName) {
        // The table name is concatenated into the SQL because SQLite cannot bind identifiers as
        // parameters, so callers must pass a real table name.
        String sql = "delete from " + tableName;
        mSQLiteDatabase.execSQL(sql);
    }

    public boolean contactIsExist(String userId) {
        String sql = "select * from table_contacts where userId = ?";

        // Every column is selected only to count the matching rows. The result is true when one or
        // more rows have this userId.
        Cursor countCursor = mSQLiteDatabase.rawQuery(sql, new String[]{userId});
        int count = countCursor.getCount();
        Logger.d("contactIsExist getColumnCount = " + countCursor.getColumnCount());
        countCursor.close();
        return count > 0;
    }

    public String contactSearch(String searchWhat) {
        // Starts a new search on page 0 (rows 1 to 10) and applies the status = '01' filter.
        mSearchIndex = 0;
        return doContactSearch(searchWhat);
    }

    public String contactSearch2(String searchWhat) {
        // Same paging as contactSearch, without the status filter.
        mSearchIndex = 0;
        return doContactSearch2(searchWhat);
    }

    public void dropContact() {
        // The database rework is delegated to the helper. Unlike dropOrg, it leaves mOrganizeMap
        // as it is.
        contactDBHelper.updateContact(mSQLiteDatabase);
    }

    public void dropOrg() {
        contactDBHelper.updateOrg(mSQLiteDatabase);
        // Clearing the cache makes the next queryOrganize call read the rebuilt table instead of
        // returning old JSON.
        mOrganizeMap.clear();
    }

    public String getMyOrganize(String organizeId) {
        // Picks the id to match. For example, "A_B" becomes "A" and "0000000006_B" becomes "B". An
        // id with no underscore is kept whole.
        String str[] = organizeId.split("_");

        if ("0000000006".equals(str[0])) {
            if (str.length > 1)
                organizeId = str[1];
        } else
            organizeId = str[0];

        String sql = "select a.* from table_contacts a, table_organize b"
                + " where a.organizeId = b.organize_id "
                + " and a.persState = '00' and b.path_id like ?";
        Logger.d("getMyOrganize sql: " + sql);
        // The id is matched as a substring of path_id, so the result holds active contacts of
        // every organization whose path contains it.
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[]{"%" + organizeId + "%"});

        JSONArray listJson = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject contactInfo = parseContact(cursor);
            listJson.add(contactInfo);
        }
        cursor.close();
        Logger.d("联系人：" + listJson.toString());
        return listJson.toString();
    }

    public void insertOrganizeCount(String organizeId) {
        // Casting order_id with +0 makes SQLite sort it as a number, so "10" comes after "9"
        // instead of before it.
        String queryOrgStr = "select organize_id from table_organize"
                + " where father_id = ? AND state = '00' order by (order_id+0) ASC";
        Cursor orgCursor = mSQLiteDatabase.rawQuery(queryOrgStr, new String[]{organizeId});
        while (orgCursor.moveToNext()) {
            String orgId = orgCursor.getString(0);
            // The count covers every organization whose path_id contains orgId, not only the
            // direct members of orgId.
            int count = queryContactCount(orgId);
            String countStr = "" + count;
            String sql = "update table_organize set count = ? where organize_id = ?";
            mSQLiteDatabase.execSQL(sql, new String[]{countStr, orgId});
            // Recurses depth-first into the children, so one call refreshes count for the whole
            // subtree below organizeId. The root organizeId itself is not updated.
            insertOrganizeCount(orgId);
        }
        orgCursor.close();
    }

    public String queryContactById(String userId) {
        String sql = "select * from table_contacts where userId = ?";
        Cursor contactCursor = mSQLiteDatabase.rawQuery(sql, new String[]{userId});
        // Only the first matching row is used. If there is no match, an empty string is returned
        // instead of JSON.
        if (contactCursor.moveToNext()) {
            JSONObject contact = parseContact(contactCursor);
            contactCursor.close();
            return contact.toString();
        }
        contactCursor.close();
        return "";
    }

    public String queryContactByPersonID(String userId) {
        String sql = "select * from table_contacts where personID = ?";
        Cursor contactCursor = mSQLiteDatabase.rawQuery(sql, new String[]{userId});
        // Same as queryContactById, but the match is on the personID column.
        if (contactCursor.moveToNext()) {
            JSONObject contact = parseContact(contactCursor);
            contactCursor.close();
            return contact.toString();
        }

        contactCursor.close();
        return "";
    }

    /**
     * 查询指定组织列表和联系人列表
     */
    public synchronized String queryOrganize(String fatherId) {
        // A cached result is returned without reading the database again. This is why the method
        // is synchronized together with the put below.
        if (mOrganizeMap.containsKey(fatherId)) {
            return mOrganizeMap.get(fatherId).toString();
        }

        String queryOrgStr = "select * from table_organize"
                + " where father_id = ?"
                + " AND state = '00' "
                + "order by (order_id+0) ASC";

        Cursor organizeCursor = mSQLiteDatabase.rawQuery(queryOrgStr, new String[]{fatherId});

        JSONArray contactAndOrgList = new JSONArray();
        while (organizeCursor.moveToNext()) {
            JSONObject organization = new JSONObject();
            String oid = organizeCursor
                    .getString(organizeCursor.getColumnIndex("organize_id"));
            organization.put("organize_id", oid);
            organization
                    .put("father_id",
                            organizeCursor.getString(organizeCursor
                                    .getColumnIndex("father_id")));
            organization.put("order_id",
                    organizeCursor.getString(organizeCursor
                            .getColumnIndex("order_id")));
            organization
                    .put("path_id",
                            organizeCursor.getString(organizeCursor
                                    .getColumnIndex("path_id")));
            organization
                    .put("path_name",
                            EncryptUtils.base64Decoder(organizeCursor.getString(organizeCursor
                                    .getColumnIndex("path_name"))));
            organization
                    .put("organize_name",
                            EncryptUtils.base64Decoder(organizeCursor.getString(organizeCursor
                                    .getColumnIndex("organize_name"))));
            organization.put("state",
                    organizeCursor.getString(organizeCursor
                            .getColumnIndex("state")));
            //查下联系人数量
            organization.put("count", queryContactCount(oid) + "");
            // dept "1" marks an organization entry. parseContact sets dept "0" for contacts, so a
            // reader of the mixed list can tell the two apart.
            organization.put("dept", "1");
            contactAndOrgList.add(organization);
        }
        organizeCursor.close();

        // Contacts come after the child organizations in the same list. Only active contacts
        // directly under fatherId are included, sorted by contactSort.
        Cursor cursor = mSQLiteDatabase.rawQuery("select * from table_contacts"
                + " where organizeId = ?" + " AND "
                + "persState = '00' order by contactSort ASC", new String[]{fatherId});
        while (cursor.moveToNext()) {
            JSONObject contactInfo = parseContact(cursor);
            contactAndOrgList.add(contactInfo);
        }
        cursor.close();

        JSONObject listObj = new JSONObject();
        listObj.put("list", contactAndOrgList);
        Logger.d("组织架构：" + listObj);
        // Stores the JSONObject itself, and later calls serialize that same object again.
        mOrganizeMap.put(fatherId, listObj);
        return listObj.toString();
    }

    public String queryReadContact() {
        String sql = "select * from table_contacts where isRead = ?";
        // Returns every contact that setContactRead or setContactReadPersonID has flagged.
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[]{"1"});
        JSONArray list = new JSONArray();
        while (cursor.moveToNext()) {
            JSONObject contactInfo = parseContact(cursor);
            list.add(contactInfo);
        }
        cursor.close();
        Logger.d("联系人：" + list.toString());
        return list.toString();
    }

    public String searchMore(String searchWhat) {
        // Moves to the next page of the same query. For example, after contactSearch the index is
        // 0, and the first searchMore sets it to 1, giving LIMIT 10, 10, which is rows 11 to 20.
        // searchWhat must be the same term as before, or the pages come from a different result
        // set.
        ++mSearchIndex;
        return doContactSearch(searchWhat);
    }

    public String searchMore2(String searchWhat) {
        // Shares mSearchIndex with searchMore, so mixing the two search variants moves a single
        // shared page counter.
        ++mSearchIndex;
        return doContactSearch2(searchWhat);
    }

    public void setContactRead(String userId) {
        String sql = "update table_contacts set isRead = 1 where userId = ?";
        // Marks the contact with this userId as read.
        mSQLiteDatabase.execSQL(sql, new String[]{userId});
    }

    public void setContactReadPersonID(String userId) {
        String sql = "update table_contacts set isRead = 1 where personID = ?";
        // Does the same as setContactRead, but matches on personID.
        mSQLiteDatabase.execSQL(sql, new String[]{userId});
    }

    public boolean tableIsEmpty() {
        String sql = "select count(*) from table_contacts";
        // count(*) always returns exactly one row, so moveToFirst and getInt(0) are valid even
        // when the table is empty.
        Cursor countCursor = mSQLiteDatabase.rawQuery(sql, null);
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count == 0;
    }

    public void updateContact(String[] values) {
        String sql = "update table_contacts set "
                + "persName = ?, "
                + "orgFullName = ?, "
                + "position = ?, "
                + "mobile = ?, "
                + "emplClass = ?, "
                + "operNo = ?, "
                + "emplNo = ?, "
                + "persState = ?, "
                + "sex = ?, "
                + "organizeId = ? , "
                + "contactSort = ?, "
                + "personID = ?, "
                + "operNum = ?, "
                + "status = ?"
                + " where userId = ?";
        // values uses the same layout as addContact(String[]). values[0] (userId) is bound last
        // because it fills the WHERE placeholder, and values[1..14] fill the SET list in order.
        mSQLiteDatabase.execSQL(sql, new String[]{
                        values[1], values[2], values[3], values[4],
                        values[5], values[6], values[7], values[8],
                        values[9], values[10], values[11], values[12],
                        values[13], values[14], values[0]}
        );
        updateCount += 1;
        Logger.d("ContactDao", "update contact success" + updateCount);
    }

    public void updateOrganize(String[] values) {
        String sql = "update table_organize set "
                + "father_id = ?, "
                + "order_id = ?, "
                + "path_id = ?, "
                + "path_name = ?, "
                + "organize_name = ?, "
                + "state = ?"
                + " where organize_id = ?";
        // values[0] (organize_id) goes to the WHERE clause, and values[1..6] fill the SET list in
        // order.
        mSQLiteDatabase.execSQL(sql, new String[]{
                values[1], values[2], values[3],
                values[4], values[5], values[6], values[0]}
        );
    }

    private String doContactSearch(String searchWhat) {
        // Active contacts (persState '00') with status '01' whose name, mobile, emplClass, operNo
        // or operNum contains the term. The page offset is built into the SQL as text because it
        // is an int computed from mSearchIndex.
        String sql = "SELECT * FROM  table_contacts"
                + " WHERE persState = '00' AND "
                + "status ='01' AND "
                + "( persName LIKE ? OR "
                + "mobile LIKE ? OR "
                + "emplClass LIKE ? OR "
                + "operNo LIKE ? OR "
                + "operNum LIKE ? ) LIMIT "
                + (mSearchIndex * 10) + ", 10";
        // Any LIKE wildcard inside searchWhat, such as % or _, also acts as a wildcard.
        String pattern = "%" + searchWhat + "%";

        Cursor cursor = mSQLiteDatabase.rawQuery(sql,
                new String[]{pattern, pattern, pattern, pattern, pattern});

        JSONArray list = new JSONArray();
        Logger.d("doContactSearch cursor" + cursor.getCount());
        while (cursor.moveToNext()) {
            JSONObject contactInfo = parseContact(cursor);
            list.add(contactInfo);
        }
        cursor.close();
        Logger.d("联系人搜索：" + list.toString());
        return list.toString();
    }

    private String doContactSearch2(String searchWhat) {
        // Same as doContactSearch without the status = '01' condition, so contacts with any status
        // are matched.
        String sql = "SELECT * FROM  table_contacts"
                + " WHERE persState = '00' AND "
                + "( persName LIKE ? OR "
                + "mobile LIKE ? OR "
                + "emplClass LIKE ? OR "
                + "operNo LIKE ? OR "
                + "operNum LIKE ? ) LIMIT "
                + (mSearchIndex * 10) + ", 10";
        String pattern = "%" + searchWhat + "%";

        Cursor cursor = mSQLiteDatabase.rawQuery(sql,
                new String[]{pattern, pattern, pattern, pattern, pattern});

        JSONArray list = new JSONArray();
        Logger.d("doContactSearch cursor" + cursor.getCount());
        while (cursor.moveToNext()) {
            JSONObject contactInfo = parseContact(cursor);
            list.add(contactInfo);
        }
        cursor.close();
        Logger.d("联系人搜索：" + list.toString());
        return list.toString();
    }

    /**
     * persName, orgFullName, position, mobile, emplClass, operNo and emplNo are decoded on import
     * (so LIKE searches match them); every field is copied as stored.
     */
    private JSONObject parseContact(Cursor cursor) {
        JSONObject contactInfo = new JSONObject();
        // Columns are looked up by name, so the cursor must expose the table_contacts column
        // names. This holds for both select * and select a.*.
        contactInfo.put("userId",
                cursor.getString(cursor.getColumnIndex("userId")));
        contactInfo
                .put("persName",
                        cursor.getString(cursor
                                .getColumnIndex("persName")));
        contactInfo
                .put("orgFullName",
                        cursor.getString(cursor
                                .getColumnIndex("orgFullName")));
        contactInfo
                .put("position",
                        cursor.getString(cursor
                                .getColumnIndex("position")));
        contactInfo
                .put("mobile",
                        cursor.getString(cursor
                                .getColumnIndex("mobile")));
        contactInfo
                .put("emplClass",
                        cursor.getString(cursor.getColumnIndex("emplClass")));
        contactInfo
                .put("operNo",
                        cursor.getString(cursor
                                .getColumnIndex("operNo")));
        contactInfo
                .put("emplNo",
                        cursor.getString(cursor
                                .getColumnIndex("emplNo")));
        contactInfo
                .put("persState",
                        cursor.getString(cursor
                                .getColumnIndex("persState")));
        contactInfo
                .put("sex",
                        cursor.getString(cursor
                                .getColumnIndex("sex")));
        contactInfo.put("organizeId", cursor.getString(cursor.getColumnIndex("organizeId")));
        //排序
        contactInfo.put("contactSort", cursor.getString(cursor.getColumnIndex("contactSort")));

        // The keys peosonID and operno are read from the columns personID and operNum, so readers
        // of this JSON must use those key spellings.
        contactInfo.put("dept", "0");
        contactInfo.put("peosonID", cursor.getString(cursor.getColumnIndex("personID")));
        contactInfo.put("operno", cursor.getString(cursor.getColumnIndex("operNum")));
        contactInfo.put("status", cursor.getString(cursor.getColumnIndex("status")));
        return contactInfo;
    }

    private int queryContactCount(String organizeId) {
        // Counts active contacts in every organization whose path_id contains organizeId as a
        // substring.
        String countContactSql = "select count(*) from table_contacts"
                + " t where t.persState = '00' AND t.organizeId in("
                + "SELECT p.organize_id FROM table_organize p where p.path_id LIKE ?)";
        Cursor countCursor = mSQLiteDatabase.rawQuery(countContactSql,
                new String[]{"%" + organizeId + "%"});
        // count(*) always yields one row, so the cursor has a first row to read.
        countCursor.moveToFirst();
        int count = countCursor.getInt(0);
        countCursor.close();
        return count;
    }
}
