/*
 * Holds static arrays shared by the app: an API request prefix ending in "id=" for appending an
 * id, two tab titles, four drawable ids and five token strings.
 */
package com.zenritec.newturcas21.activity;

import com.zenritec.newturcas21.R;

public class DataString {


    public static String[] data = new String[]{
            "https://www.googleapis.com/youtube/v3/videos?part=snippet,contentDetails,statistics&id="

    };

    public static String[] titles = new String[]{"HOME", "FAVORITOS"};

    public static int[] icons = new int[]{
            R.drawable.ic_home, R.drawable.star_on, R.drawable.one, R.drawable.two

    };

    public static String[] token = new String[]{

            "CDIQAA", "CGQQAA", "CJYBEAA", "CMgBEAA", "CPoBEAA"


    };
}
