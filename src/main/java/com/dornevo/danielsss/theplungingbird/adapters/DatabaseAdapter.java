/*
 * Keeps game progress in an SQLite database with two tables: scores, which holds up to five best
 * results, and badges, which holds how many times each badge has been earned. The constructor
 * opens the database through the nested helper, which creates the tables and fills the badge rows
 * from a string array resource. After a game, adjustScore updates the top-five table and may raise
 * the count of badge 11 and set newHighestScore, and adjustBadge raises the count of every
 * score-threshold badge that was reached. dealWithAchievedBadges fills three parallel lists that
 * the getters return. The flag and the lists belong to the instance and keep their values across
 * calls.
 */
package com.dornevo.danielsss.theplungingbird.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dornevo.danielsss.theplungingbird.R;

import java.util.ArrayList;

public class DatabaseAdapter {
    private SQLiteDatabase sDb;
    /**
     * Set by checkHighestScore and never cleared on this instance, so a single new best score
     * keeps isNewHighestScore true from then on.
     */
    private boolean newHighestScore = false;
    /**
     * Index i of these three lists describes the same badge row.
     */
    private ArrayList<String> achievedBadgeNames = new ArrayList<>();
    private ArrayList<Integer> achievedBadgeImageNums = new ArrayList<>();
    private ArrayList<Integer> achievedBadgeCounts = new ArrayList<>();

    public DatabaseAdapter(Context  context){
        DatabaseHelper helper = new DatabaseHelper(context);
        sDb = helper.getWritableDatabase();
    }

    /**
     * Builds a tab-separated text dump of every badge row under a header line, and returns only
     * the header when the table is empty.
     */
    public String getAllBadges(){
        String[] columns = {"_id", "name", "badge_symbol", "count"};
        Cursor c = sDb.query("badges", columns, null, null, null, null, null, null);
        StringBuilder sb = new StringBuilder();
        sb.append("\n\n_id\t\tname\tsymbol\tcount\n\n");
        int id, symbolValue, badgeCount;
        String name;
        if (c != null) {
            while (c.moveToNext()) {
                id = c.getInt(c.getColumnIndex("_id"));
                name = c.getString(c.getColumnIndex("name"));
                symbolValue = c.getInt(c.getColumnIndex("badge_symbol"));
                badgeCount = c.getInt(c.getColumnIndex("count"));
                sb.append(id);
                sb.append("\t\t");
                sb.append(name);
                sb.append("\t\t");
                sb.append(symbolValue);
                sb.append("\t\t");
                sb.append(badgeCount);
                sb.append("\n\n");
            }
            c.close();
        }
        return sb.toString();
    }

    /**
     * Takes the badges earned at least once, most-earned first, and appends them to the three
     * lists. The lists are not cleared first, so each call appends the rows again.
     */
    public void dealWithAchievedBadges(){
        String[] selectionArg = {"0"};
        String greaterCount = "count > ? ";
        String[] columns = {"name", "badge_symbol", "count"};
        Cursor c = sDb.query("badges", columns, greaterCount, selectionArg, null, null, "count DESC");
        int nameColumn, symbolColumn, countColumn, symbolValue, badgeCount;
        String name;
        if (c != null) {
            while (c.moveToNext()){
                nameColumn = c.getColumnIndex("name");
                symbolColumn = c.getColumnIndex("badge_symbol");
                countColumn = c.getColumnIndex("count");

                name = c.getString(nameColumn);
                symbolValue = c.getInt(symbolColumn);
                badgeCount = c.getInt(countColumn);

                achievedBadgeNames.add(name);
                achievedBadgeImageNums.add(symbolValue);
                achievedBadgeCounts.add(badgeCount);
            }
            c.close();
        }
    }

    public ArrayList<String> getAchievedBadgeNames(){
        return achievedBadgeNames;
    }
    public ArrayList<Integer> getAchievedBadgeImageNums(){
        return achievedBadgeImageNums;
    }
    public ArrayList<Integer> getAchievedBadgeCounts(){
        return achievedBadgeCounts;
    }

    /**
     * Returns the stored scores as strings, highest first, which gives at most five entries.
     */
    public ArrayList<String> showScore(){
        ArrayList<String> scores = new ArrayList<>();
        int score_value;
        String[] columns = {"score"};
        Cursor c = sDb.query("scores", columns, null, null, null, null, "score DESC");
        if(c != null){
            while (c.moveToNext()) {
                score_value = c.getInt(c.getColumnIndex("score"));
                scores.add(""+score_value);
            }
            c.close();
        }
        return scores;
    }

    /**
     * Clears only the scores table, so the badge counts are left as they are.
     */
    public void resetProgress(){
        sDb.delete("scores", null, null);
    }

    /**
     * The cursor is sorted ascending, so its first row holds the lowest stored score. A score that
     * equals an existing one is never stored twice.
     */
    public void adjustScore(int scoreValue){
        boolean sameValueExists = false;
        String[] columns = {"_id", "score"};
        Cursor c = sDb.query("scores", columns, null, null, null, null, "score", null);
        long numRows = DatabaseUtils.queryNumEntries(sDb, "scores");
        int idColumn, scoreColumn, id, nextScoreValue, previousScoreValue= 0;
        if (c != null){
            // When the table is full, a new score replaces the lowest row only if it beats that
            // row. The loop leaves previousScoreValue at the highest stored score. For example,
            // with 3,5,8,12,20 a new 15 overwrites 3 and does not count as a new best, while a new
            // 25 overwrites 3 and is passed to checkHighestScore as 25 against 20.
            if(numRows == 5){
                if(c.moveToFirst()){
                    idColumn = c.getColumnIndex("_id");
                    scoreColumn = c.getColumnIndex("score");
                    id = c.getInt(idColumn);
                    previousScoreValue = c.getInt(scoreColumn);
                    if(scoreValue > previousScoreValue){
                        while(c.moveToNext()){
                            nextScoreValue = c.getInt(scoreColumn);
                            if(scoreValue == nextScoreValue) {
                                sameValueExists = true;
                                break;
                            }else{
                                previousScoreValue = nextScoreValue;
                            }
                        }
                        if(!sameValueExists){
                            ContentValues cv = new ContentValues();
                            cv.put("score", scoreValue);
                            sDb.update("scores", cv, "_id =? ", new String[]{""+id});
                            checkHighestScore(scoreValue, previousScoreValue);
                        }
                    }
                }
            }else if (numRows < 5 && numRows > 0){
                // The cursor starts before the first row, so this loop checks every stored score
                // and, when there is no duplicate, ends with previousScoreValue at the highest
                // one.
                while(c.moveToNext()){
                    int s_value = c.getInt(c.getColumnIndex("score"));
                    if(scoreValue == s_value){
                        sameValueExists = true;
                        break;
                    }else{
                        previousScoreValue = s_value;
                    }
                }
                if(!sameValueExists){
                    insertNewScore(scoreValue);
                    checkHighestScore(scoreValue, previousScoreValue);
                }
            }else if (numRows == 0){
                // The first stored score does not go through checkHighestScore, so it neither
                // raises the count of badge 11 nor sets the flag.
                insertNewScore(scoreValue);
            }
            c.close();
        }
    }

    private void insertNewScore(int scoreValue){
        // Scores of zero or below are never inserted.
        if(scoreValue>0) {
            ContentValues cv = new ContentValues();
            cv.put("score", scoreValue);
            sDb.insert("scores", null, cv);
        }
    }

    /**
     * Raises the count of the badge row with _id 11 by reading the current count and writing count
     * + 1. This runs only when currentScore is above previousScore, which the callers pass as the
     * highest score stored so far.
     */
    private void checkHighestScore(int currentScore, int previousScore){

        if(currentScore > previousScore){
            int currentCount = 0;
            String[] selectionArg = {"11"};
            String[] columns = {"count"};
            Cursor c = sDb.query("badges", columns, "_id =? ", selectionArg, null, null, null);
            if(c != null){
                if(c.moveToFirst()){
                    currentCount = c.getInt(c.getColumnIndex("count"));
                }
                c.close();
            }

            ContentValues cv = new ContentValues();
            cv.put("count", currentCount + 1);
            int result = sDb.update("badges", cv, "_id =? ", selectionArg);
            // update returns the number of affected rows, which is never negative, so the flag is
            // set whenever the update call returns.
            if(result > -1){
                newHighestScore = true;
            }
        }
    }

    public boolean isNewHighestScore(){
        return newHighestScore;
    }

    /**
     * Counts how many thresholds in the ascending list the score reaches, and that count becomes
     * the highest badge _id to reward. For example, a score of 45 reaches 5, 10, 20 and 40, giving
     * maxId 4, so badges 1 to 4 each gain one. A score below 5 gives an empty list.
     */
    public ArrayList<String> adjustBadge(int scoreValue){
        ArrayList<String> badgeRec = new ArrayList<>();
        int maxId = 0;
        int[] validValues = {5, 10, 20, 40, 80, 160, 320, 640, 1280, 2560};
        for(int i = 0; i < validValues.length; i++){
            if(scoreValue >= validValues[i]){
                maxId = i + 1;
            }else{
                break;
            }
        }

        if(maxId > 0){
            badgeRec = dealWithBadgeTable(maxId);
        }
        return badgeRec;
    }

    /**
     * Raises the count of every badge with _id from 1 to maxId by one, one update per row, and
     * returns their names in cursor order.
     */
    private ArrayList<String> dealWithBadgeTable(int maxId){
        String lessThanColumn = "_id <= ? ";
        ArrayList<String> recBadges = new ArrayList<>();
        String[] columns = {"_id", "name", "count"};
        Cursor c = sDb.query("badges", columns, lessThanColumn, new String[]{""+maxId}, null, null, null);
        int id, badgeCount, idColumn, countColumn, nameColumn;
        String badgeName;
        if (c != null) {
            while(c.moveToNext()){
                idColumn = c.getColumnIndex("_id");
                countColumn = c.getColumnIndex("count");
                nameColumn = c.getColumnIndex("name");
                id = c.getInt(idColumn);
                badgeCount = c.getInt(countColumn);
                badgeName = c.getString(nameColumn);
                recBadges.add(badgeName);
                ContentValues cv = new ContentValues();
                cv.put("count", badgeCount + 1);
                sDb.update("badges", cv, "_id =? ", new String[]{""+id});
            }
            c.close();
        }
        return recBadges;
    }








    //creates and upgrades the tables
    private static class DatabaseHelper extends SQLiteOpenHelper{
       /**
        * Hold the score values and badge counts saved by onUpgrade so that onCreate can put them
        * back into the rebuilt tables. On a first install both are empty, so the scores table
        * starts empty and every badge count starts at 0.
        */
       private ArrayList<Integer> scoreRec = new ArrayList<>();
       private ArrayList<Integer> badgeRec = new ArrayList<>();

        //database
        private static final String DATABASE_NAME = "flappyBird";
        /**
         * When this value is raised, onUpgrade runs on existing installs, which backs up the data,
         * drops both tables and rebuilds them.
         */
        private static final int DATABASE_VERSION = 1;

        //tables
        private static final String TABLE_SCORES = "scores";
        private static final String TABLE_BADGES = "badges";

        //scores table columns
        private static final String SCORES_ID = "_id";
        private static final String SCORE = "score";

        //badges table columns
        private static final String BADGES_ID = "_id";
        private static final String BADGE_NAME = "name";
        private static final String BADGE_IMAGE_VALUE = "badge_symbol";
        private static final String BADGE_COUNT = "count";
        private Context context;

        //create tables
        private static final String CREATE_SCORES =
                "CREATE TABLE scores (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "score INTEGER NOT NULL)";
        private static final String CREATE_BADGES =
                "CREATE TABLE badges (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "name VARCHAR(50) NOT NULL, " +
                        "badge_symbol INTEGER NOT NULL, " +
                        "count INTEGER NOT NULL)";

        //drop tables
        private static final String DROP_SCORES =
                "DROP TABLE IF EXISTS scores";

        private static final String DROP_BADGES =
                "DROP TABLE IF EXISTS badges";


        public DatabaseHelper(Context context){
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

                try {
                    db.execSQL(CREATE_SCORES);
                    db.execSQL(CREATE_BADGES);

                    //insert values into score table
                    if(scoreRec.size()>0) {
                        for (int i = 0; i < scoreRec.size(); i++) {
                            ContentValues cv = new ContentValues();
                            cv.put("score", scoreRec.get(i));
                            db.insert(TABLE_SCORES, null, cv);
                        }
                    }


                    //prepare values for the badges table
                    String[] badgeNames = context.getResources().getStringArray(R.array.badge_names);
                    // Badge i gets symbol value i, so the badge_names resource can have at most 11
                    // entries. Because AUTOINCREMENT starts at 1 on a new table, the badges get
                    // _id 1 up to the number of names, which adjustBadge and checkHighestScore
                    // rely on.
                    int[] symbolValues = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

                    //insert values into badges table
                    for (int i = 0; i < badgeNames.length; i++) {
                        ContentValues cv = new ContentValues();
                        cv.put("name", badgeNames[i]);
                        cv.put("badge_symbol", symbolValues[i]);
                        // A restored count is matched to the badge by its position, so the backup
                        // must have at least as many entries as badge_names.
                        if (badgeRec.size() > 0) {
                            cv.put("count", badgeRec.get(i));
                        } else {
                            cv.put("count", 0);
                        }
                        db.insert(TABLE_BADGES, null, cv);
                    }



                }catch(SQLException e){}
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try{
                // The backup must come before the drops, because dropping the tables destroys the
                // rows; onCreate then reinserts the saved values.
                backupScore(db);
                backupBadge(db);

                db.execSQL(DROP_SCORES);
                db.execSQL(DROP_BADGES);
                onCreate(db);

            }catch (SQLException e){}

        }

        /**
         * Copies every stored score into scoreRec, clearing any earlier backup first.
         */
        private void backupScore(SQLiteDatabase db){
            Cursor c = db.query(TABLE_SCORES, new String[]{SCORE}, null, null, null, null, null);
            int s_int;
            if(scoreRec != null){
                scoreRec.clear();
            }

            while(c.moveToNext()) {
                s_int = c.getInt(c.getColumnIndex("score"));
                scoreRec.add(s_int);
            }
            c.close();
        }

        /**
         * Copies the badge counts in cursor order into badgeRec, and onCreate pairs them with the
         * badge names by index.
         */
        private void backupBadge(SQLiteDatabase db){
            Cursor c = db.query(TABLE_BADGES, new String[]{BADGE_COUNT}, null, null, null, null, null);

            if(badgeRec != null){
                badgeRec.clear();
            }

            if(c != null){
                while(c.moveToNext()) {
                    int count = c.getInt(c.getColumnIndex("count"));
                    badgeRec.add(count);
                }
                c.close();
            }

        }
    }








}
