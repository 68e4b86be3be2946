/*
 * Interprets server Result objects, where status "y" means success, and can toast a message to the
 * user. The addData overloads append a page of items to a list held by the caller, with an option
 * to replace its contents first.
 */
package com.lanvetra.jcbclient.uiutils;

import android.content.Context;
import android.widget.Toast;

import com.lanvetra.jcbclient.entity.Result;

import java.util.List;

import org.apache.http.util.TextUtils;

public class ResultUtils {

    public static boolean isSucceed(Result<?> result) {
        boolean isSucceed = false;
        if (result != null) {
            if (result.status != null && result.status.equals("y")) {
                isSucceed = true;
            }
        }
        return isSucceed;
    }

    public static boolean isSucceed(Result<?> result, Context context) {
        boolean isSucceed = false;
        if (result != null) {
            // Shows the server's info text whether or not the call succeeded; duration 0 is
            // Toast.LENGTH_SHORT.
            if(context != null && !TextUtils.isEmpty(result.info)){
                Toast.makeText(context, result.info, 0).show();
            }
            if (result.status != null && result.status.equals("y")) {
                isSucceed = true;
            }
        }
        return isSucceed;
    }

    public static boolean isSucceed(Result<?> result,
                                    Context context, String msg) {
        boolean isSucceed = false;
        if (result != null) {
            // Here the caller's msg is shown only on success, and info is ignored.
            if (result.status != null && result.status.equals("y")) {
                if (context != null) {
                    Toast.makeText(context, msg, 0).show();
                }
                isSucceed = true;
            }
        }
        return isSucceed;
    }

    public static <T> T  getData(Result<T> result){
        return (result != null && result.data != null)?result.data:null;
    }
    public static <T> boolean addData(Result<List<T>> result,List<T> list){
        return addData(result, list, false);
    }
    public static <T> boolean addData(Result<List<T>> result,List<T> list,boolean isClear){
        boolean isAdd=false;
        // Null or empty data returns false and leaves list untouched even with isClear: a refresh
        // returning [] keeps the old items, while one returning [a,b] over [x] gives [a,b].
        if(list != null && result !=null && result.data != null && !result.data.isEmpty()){
            if(isClear){
                list.clear();
            }
            list.addAll(result.data);
            isAdd=true;
        }
        return isAdd;
    }
    public static <T> boolean addData(List<T> result,List<T> list){
        return addData(result, list,false);
    }
    public static <T> boolean addData(List<T> result,List<T> list,boolean isClear){
        boolean isAdd=false;
        // Same rule for a plain list: nothing is cleared unless there is something to add.
        if(list != null && result !=null && !result.isEmpty()){
            if(isClear){
                list.clear();
            }
            list.addAll(result);
            isAdd=true;
        }
        return isAdd;
    }
    public static <T> T getData(Result<T> result, Context context,
                                String msg) {
        if (result != null) {
            // Data wins; msg is toasted only when data is null yet status is "y", such as a
            // successful call with nothing to show. Without data, null is returned either way.
            if (result.data != null) {
                return result.data;
            } else if (result.status != null && result.status.equals("y")) {
                Toast.makeText(context, msg, 0).show();
            }
        }
        return null;
    }

}
