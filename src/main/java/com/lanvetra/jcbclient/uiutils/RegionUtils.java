/*
 * Loads the province, city and area tree from the Region.json asset once and caches it in a static
 * list for later calls. getFromAssets joins the asset's lines, each one trimmed, into a single
 * string that GsonUtil turns into Province objects.
 */
package com.lanvetra.jcbclient.uiutils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class RegionUtils {



    public class Province {
        public String name;
        public List<City> city;

    }
    public class City {
        public String name;
        public String[] area;

    }
    private static List<Province> provinces;
    public static List<Province> getRegion(Context context){
        // If parsing leaves provinces null, each later call reads and parses the asset again.
        if (provinces == null){
            initRegion(context);
        }
        return provinces;
    }

    private static void initRegion(Context context) {
        provinces= GsonUtil.jsonArrayStringToList(getFromAssets("Region.json",context),Province.class);
    }

    public static String getFromAssets(String fileName,Context context) {
        String Result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";

            // Lines are trimmed and joined with no separator: "  [{" followed by " "name":"x"}]"
            // becomes "[{"name":"x"}]".
            while ((line = bufReader.readLine()) != null)
                Result += line.trim();
            bufReader.close();
            inputReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally hands back whatever was read so far, or an empty string if
            // opening fails, and drops the caught exception.
            return Result;
        }
    }
}
