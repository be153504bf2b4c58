/*
 * Resolves a phone number to a place name from a SQLite database that is copied out of a raw
 * resource on first use. The singleton constructor copies the file, loads country codes from
 * resource arrays and then opens the database through DatabaseHelper, in that order. getLocation
 * sends mobile numbers through prefix section tables to the cities table, and landlines through a
 * 3- or 4-digit area code to telephoneArea. Numbers starting with 00 go to the country-code map
 * instead. Results, unknown ones included, go into one concurrent cache shared with
 * getCityLocation and getAreaLocation, keyed by whatever string each method received.
 */
package com.lanvemex.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.huyingcall.youliao.R;
import com.lanvemex.UApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneAreaLookup {
    private static PhoneAreaLookup instance = null;

    private Context context = null;
    private DatabaseHelper dbHelper = null;
    private SQLiteDatabase database = null;

    /**
     * Nothing in this class removes entries. getLocation stores post-processed text, while
     * getCityLocation and getAreaLocation can store raw results such as nullnull.
     */
    private ConcurrentHashMap<String, String> locationCache = new ConcurrentHashMap<String, String>();

    private static String[] countryCodes;
    private static String[] countryNames;

    /**
     * Insertion order follows the resource arrays. getCountryName returns the first code that
     * starts the number, so this order decides overlapping codes.
     */
    private static HashMap<String, String> countryMap = new LinkedHashMap<String, String>(12);

    /**
     * Synchronized, so the constructor's database copy and open run only once even when first
     * calls arrive concurrently.
     */
    public static synchronized PhoneAreaLookup getInstance() {
        if (instance == null)
            instance = new PhoneAreaLookup();
        return instance;
    }

    /**
     * Opens regins.db at version 6. onCreate runs only on a file with no schema version yet, and
     * its IF NOT EXISTS statements keep any tables already present. onUpgrade does nothing, so
     * existing data is left unchanged.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        // DATABSE VERSION
        //every version bigger than the lastest version will cause upgrade, and the onUpgrade will be called,
        private static final int open_helper_version = 6;
        // DATABASE NAME
        private static String DB_NAME = "regins.db";

        // 创建城市编号到省会，城市名称映射表
        public static String CREATE_CITIES_TABLE = "CREATE TABLE IF NOT EXISTS cities("
                + "_id INTEGER PRIMARY KEY,"
                + "province TEXT,"
                + "district TEXT,"
                + "alpha TEXT,"
                + "citycode INTEGER NOT NULL DEFAULT 0);";

        // 创建手机号码到省会城市号省会的映射表,
        public static String CREATE_TELEPHONE_AREA_TABLE = "CREATE TABLE IF NOT EXISTS telephoneArea("
                + "_id INTEGER PRIMARY KEY,"
                + "province TEXT,"
                + "district TEXT,"
                + "alpha TEXT,"
                + "citycode INTEGER NOT NULL DEFAULT 0);";

        // 创建手机号码开头为13的手机号到城市号码的映射表
        private String CREATE_SECTIONS13_TABLE = "CREATE TABLE IF NOT EXISTS sections13("
                + "_id INTEGER PRIMARY KEY,"
                + "cityindex INTEGER NOT NULL DEFAULT 0);";

        // 创建手机号码开头为14的手机号到城市号码的映射表
        private String CREATE_SECTIONS14_TABLE = "CREATE TABLE IF NOT EXISTS sections14("
                + "_id INTEGER PRIMARY KEY,"
                + "cityindex INTEGER NOT NULL DEFAULT 0);";

        // 创建手机号码开头为15的手机号到城市号码的映射表
        private String CREATE_SECTIONS15_TABLE = "CREATE TABLE IF NOT EXISTS sections15("
                + "_id INTEGER PRIMARY KEY,"
                + "cityindex INTEGER NOT NULL DEFAULT 0);";

        // 创建手机号码开头为18的手机号到城市号码的映射表
        private String CREATE_SECTIONS18_TABLE = "CREATE TABLE IF NOT EXISTS sections18("
                + "_id INTEGER PRIMARY KEY,"
                + "cityindex INTEGER NOT NULL DEFAULT 0);";

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, open_helper_version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_CITIES_TABLE);
            db.execSQL(CREATE_TELEPHONE_AREA_TABLE);
            db.execSQL(CREATE_SECTIONS13_TABLE);
            db.execSQL(CREATE_SECTIONS14_TABLE);
            db.execSQL(CREATE_SECTIONS15_TABLE);
            db.execSQL(CREATE_SECTIONS18_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Projection for the cities lookup in queryCityByPhone. querySectionCityIndex declares a local
     * variable with the same name.
     */
    private static String[] columns = new String[]{
            BaseColumns._ID,
            "province",
            "district",
            "citycode"
    };

    private PhoneAreaLookup() {
        context = UApplication.getInstance().getApplicationContext();
        // The copy must come before the helper opens the database. Opening first would create an
        // empty regins.db in the databases directory, and copyDatabaseIfNeeded skips any file that
        // already exists.
        copyDatabaseIfNeeded();
        loadCountryMaps();
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getReadableDatabase();
    }

    private void loadCountryMaps() {
        countryMap.clear();
        String[] ccode = context.getResources()
                .getStringArray(R.array.countrycode);
        String[] cname = context.getResources()
                .getStringArray(R.array.countryname);
        // Both arrays must exist and have the same length. Otherwise the map stays empty, every 00
        // number resolves to null, and getLocation shows 未知.
        if (ccode != null && cname != null && ccode.length == cname.length) {
            countryCodes = ccode;
            countryNames = cname;
            for (int i = 0; i < countryCodes.length; i++) {
                countryMap.put(countryCodes[i], countryNames[i]);
            }
        }
    }

    private String getAreaCode(String number) {
        int len = 4;
        // The second character chooses the length: 01012345678 has 1 and gives 010, 02187654321
        // gives 021, and 07551234567 gives 0755. A non-digit there throws NumberFormatException, a
        // string shorter than 2 throws, and any other digit with a length under 4 returns null.
        int var = Integer.parseInt(number.substring(1, 2));
        //北京(010) 上海(021) 3位区号
        if (var == 1 || var == 2) {
            len = 3;
        } else if (number.length() < 4) {
            return null;
        }
        return number.substring(0, len);
    }

    private ContentValues cursorToValues(Cursor cursor) {
        ContentValues values = new ContentValues();
        if (cursor != null) {
            cursor.moveToFirst();
            // Expects the SQLiteCursor that SQLiteDatabase.query returns. Each non-null column is
            // stored as a string under its column name, and null columns are left out, so
            // getAsString on them yields null.
            SQLiteCursor sc = (SQLiteCursor) cursor;
            for (int i = 0; i < sc.getColumnCount(); i++) {
                String name = sc.getColumnName(i);
                if (!sc.isNull(i)) {
                    if (sc.isLong(i)) {
                        values.put(name, sc.getString(i));
                    } else {
                        values.put(name, sc.getString(i));
                    }
                }
            }
        }
        return values;
    }

    private ContentValues queryAreaByCityCode(String citycode) {
        String province = null;
        String district = null;
        final String[] projection = new String[]{
                BaseColumns._ID,
                "province",
                "district",
        };
        // Only the first row by _id is used. With no match both values stay null, and callers that
        // concatenate them get the text nullnull. A null area code becomes the argument "null"
        // through String.valueOf.
        Cursor cursor = database.query("telephoneArea", projection, "citycode=?", new String[]{String.valueOf(citycode)}, null, null, BaseColumns._ID);
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            province = cursor.getString(1);
            district = cursor.getString(2);
        }
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("province", province);
        values.put("district", district);
        return values;
    }

    private ContentValues queryCityByPhone(String phoneNumber) {
        int citycode = querySectionCityIndex(phoneNumber);
        ContentValues values = new ContentValues();
        // An index of 0 means no section matched, so the values stay empty and callers see
        // nullnull.
        if (citycode != 0) {
            String q = BaseColumns._ID + "=" + citycode;
            Cursor cursor = database.query("cities", columns, q, null, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                values = cursorToValues(cursor);
            }
            cursor.close();
        }
        return values;
    }

    private int querySectionCityIndex(String phoneNumber) {
        int cityIndex = 0;
        String table = null;
        String q = null;
        // Characters 2 to 6 form the section: 13812345678 gives 81234. A number shorter than 7
        // characters throws StringIndexOutOfBoundsException, which getLocation turns into 未知.
        String section = phoneNumber.substring(2, 7);
        if (phoneNumber.startsWith("13")) {
            table = "sections13";
        } else if (phoneNumber.startsWith("14")) {
            table = "sections14";
        } else if (phoneNumber.startsWith("15")) {
            table = "sections15";
        } else if (phoneNumber.startsWith("18")) {
            table = "sections18";
        }

        // The section tables hold range starts, and the row with the largest _id not above the
        // section owns the number. For example, with rows 81000 and 82000, section 81234 picks
        // 81000 and its cityindex.
        String[] nearestSection = new String[]{
                "max(" + BaseColumns._ID + ")"
        };

        // Prefixes other than 13, 14, 15 and 18 give 0 without any query.
        if (null != table) {

            Cursor maxIDCursor = database.query(table, nearestSection, BaseColumns._ID + "<=?", new String[]{section}, null, null, null);
            int maxID = 0;
            if (maxIDCursor != null) {
                if (maxIDCursor.getCount() > 0) {
                    maxIDCursor.moveToFirst();
                    maxID = maxIDCursor.getInt(0);
                }
                maxIDCursor.close();
            }

            String[] columns = new String[]{
                    "cityindex"
            };
            q = BaseColumns._ID + "=?";
            Cursor cursor = database.query(table, columns, q, new String[]{maxID + ""}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    cityIndex = cursor.getInt(0);
                }
                cursor.close();
            }
        }
        return cityIndex;
    }

    /**
     * Synchronized, so calls to this method use the cache and database one at a time.
     * getCityLocation and getAreaLocation are not synchronized.
     */
    public synchronized String getLocation(String phoneNumber) {
        String location;
        phoneNumber = CommonUtils.normalizePhoneNumber(phoneNumber);
        // An empty normalized number returns empty text and is not cached.
        if (TextUtils.isEmpty(phoneNumber)) {
            location = "";
        } else if (locationCache.containsKey(phoneNumber)) {
            location = locationCache.get(phoneNumber);
            // Cache hits are normalized again because the other lookup methods store raw text,
            // such as nullnull or doubled city names, in the same map.
            if (TextUtils.isEmpty(location) || TextUtils.equals(location, "nullnull")) {
                location = "未知";
            } else if (CommonUtils.containsString(location, new String[]{"北京北京", "天津天津", "重庆重庆", "上海上海"})) {
                location = location.substring(2);
            }
        } else {
            try {
                //手机
                if (CommonUtils.isMobileNumber(phoneNumber)) {
                    ContentValues val = queryCityByPhone(phoneNumber);
                    // A missing province or district makes this the text nullnull, which the check
                    // below handles.
                    location = val.getAsString("province") + val.getAsString("district");
                } else if (phoneNumber.length() >= 10 && phoneNumber.startsWith("0")) {
                    //固话
                    if (phoneNumber.startsWith("00")) {
                        // getCountryName returns null when no code prefixes the number, and the
                        // empty check below turns that into 未知.
                        location = getCountryName(phoneNumber);
                    } else {
                        ContentValues val = queryAreaByCityCode(getAreaCode(phoneNumber));
                        location = val.getAsString("province") + val.getAsString("district");
                    }
                } else {
                    location = "未知";
                }

                if (TextUtils.isEmpty(location) || TextUtils.equals(location, "nullnull")) {
                    location = "未知";
                }
                //直辖市只保留一次名称
                String[] s = new String[]{"北京北京", "天津天津", "重庆重庆", "上海上海"};
                // Here a municipality's name repeats as province and district, so the first two
                // characters are dropped, e.g. 北京北京 becomes 北京.
                if (CommonUtils.containsString(location, s)) {
                    location = location.substring(2);
                }

            } catch (Exception e) {
                // Any failure, including short-number substrings or database errors, becomes 未知;
                // Errors are handled the same way below.
                e.printStackTrace();
                location = "未知";
            } catch (Error e) {
                e.printStackTrace();
                location = "未知";
            }
            // Unknown results are cached too, so a failed number is not looked up again while this
            // instance lives.
            locationCache.put(phoneNumber, location);
        }
        return location;
    }

    /**
     * Passes cityCode to the mobile-number path, so it needs at least 7 characters. A failure is
     * printed and leaves empty text, which is cached. A missing row gives nullnull rather than 未知.
     */
    public String getCityLocation(String cityCode) {
        String location = "";
        if (locationCache.containsKey(cityCode)) {
            location = locationCache.get(cityCode);
        } else {
            try {
                ContentValues val = queryCityByPhone(cityCode);
                String province = val.getAsString("province");
                String pcity = val.getAsString("district");
                location = province + pcity;
            } catch (Exception e) {
                e.printStackTrace();
            }
            String[] s = new String[]{"北京北京", "天津天津", "重庆重庆", "上海上海"};
            if (CommonUtils.containsString(location, s)) {
                location = location.substring(2);
            }
            locationCache.put(cityCode, location);
        }
        return location;
    }

    public void copyDatabaseIfNeeded() {
        //如果数据库不存在，则复制
        String target = context.getFilesDir().getParentFile() + "/databases";
        File targetFile = new File(target);
        if (!targetFile.exists()) {
            targetFile.mkdir();
        }
        target = context.getFilesDir().getParentFile() + "/databases/regins.db";
        if (!new File(target).exists()) {
            // The copy goes to regins.db.tmp and is renamed only after both streams close. This
            // way a partial copy never appears under the final name that the existence check
            // tests.
            File tmpFile = new File(target + ".tmp");
            OutputStream os = null;
            InputStream is = null;
            try {
                os = new FileOutputStream(tmpFile);
                is = context.getResources().openRawResource(R.raw.regins);
                byte[] buffer = new byte[8192];
                int count = 0;

                // read returns -1 at the end of the stream, which ends the loop.
                while ((count = is.read(buffer)) > 0) {
                    os.write(buffer, 0, count);
                    os.flush();
                }
                is.close();
                os.close();
                if (!tmpFile.renameTo(new File(target))) {
                    tmpFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeQuietly(is);
                FileUtils.closeQuietly(os);
                // Removes the temp file left by a failed copy or a failed rename.
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
        }
    }

    /**
     * Uses the same cache and area-code path as getLocation's landline branch, but stores and
     * returns the result raw. There is no 未知 mapping and no municipality trimming, so a miss gives
     * nullnull.
     */
    public String getAreaLocation(String cityCode) {
        String location = "";
        if (locationCache.containsKey(cityCode)) {
            location = locationCache.get(cityCode);
        } else {
            try {
                ContentValues val = queryAreaByCityCode(getAreaCode(cityCode));
                String province = val.getAsString("province");
                String pcity = val.getAsString("district");
                location = province + pcity;
            } catch (Exception e) {
                e.printStackTrace();
            }
            locationCache.put(cityCode, location);
        }
        return location;
    }

    /**
     * Matches codes as a prefix of the string. Returns null when nothing matches.
     */
    public String getCountryName(String countryCode) {
        for (Map.Entry<String, String> mm : countryMap.entrySet()) {
            String code = mm.getKey();
            if (countryCode.startsWith(code)) {
                return mm.getValue();
            }
        }
        return null;
    }


    /**
     * Closes the database when the instance is finalized; while the static instance field holds
     * it, that does not happen.
     */
    @Override
    public void finalize() {
        if (database != null)
            database.close();
    }
}
