/*
 * Keeps one process-wide holder of login session fields in memory and saves a single serializable
 * user object to disk through ACache under a fixed key. getInstance must be called with a Context
 * before anything else, because the constructor builds the ACache directory, and the data methods
 * call ensureACache, which throws if it is missing. clearCacheUserData resets the in-memory fields
 * only after the disk entry is removed. setSid also stores the store id through SPUtils, so
 * getLastSid can read it back later.
 */
package com.ma32767.common.baseapp;

import android.content.Context;

import com.ma32767.common.commonutils.ACache;
import com.ma32767.common.commonutils.SPUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 缓存管理类
 */
public class AppCache<T> {
    public static final String CACHE_DIR = "ACache";//文件夹名称，位于应用内部files目录下
    public static final String LAST_SID = "last_sid";//Share store ID
    private final String CACHE_KEY = "user_data";   //缓存唯一key

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private volatile static AppCache instance; //单例
    private boolean isLogin;        //是否登录
    private boolean isCanLogin;     //是否能登录
    private boolean isLauncher;     //是否起步页
    private String nickName;        //昵称
    private String uid;             //id
    private String avatar;          //头像
    private String token;           //token


    private int sid; //store id
    private ACache aCache;

    //单例模式 私有构造函数
    private AppCache(Context mContext) {
        init(mContext);
    }

    /**
     * Only the Context from the first call is used; later calls return the existing instance and
     * ignore their argument. The inner null check stops two threads that both saw null from each
     * creating an instance.
     */
    public static AppCache getInstance(Context mContext) {
        if (instance == null) {
            synchronized (AppCache.class) {
                if (instance == null) {
                    instance = new AppCache(mContext);
                }
            }
        }
        return instance;
    }


    //初始化ACache
    private void init(Context mContext) {
        // The directory is resolved from the application context, so the path is the same
        // whichever Context was passed in.
        aCache = ACache.get(new File(mContext.getApplicationContext().getFilesDir(), CACHE_DIR));
    }

    //获取缓存数据
    public T getUserData() {
        ensureACache();
        // Unchecked cast: T must match the type that cacheUserData stored.
        return (T) aCache.getAsObject(CACHE_KEY);
    }

    //缓存用户数据
    public void cacheUserData(T data) {
        ensureACache();
        // The cast throws ClassCastException unless the object is Serializable, so stored types
        // must implement it.
        aCache.put(CACHE_KEY, (Serializable) data);
    }

    //清除缓存
    public boolean clearCacheUserData() {
        ensureACache();
        // On a failed remove nothing in memory changes; isLauncher is never reset here.
        if (aCache.remove(CACHE_KEY)) { //删除成功
            isLogin = false;
            isCanLogin=false;
            uid = null;
            token = null;
            avatar = null;
            sid=0;
            nickName=null;
            return true;
        }
        return false;
    }

    //确定缓存初始化
    private void ensureACache() {
        if (aCache == null) {
            throw new NullPointerException("aCache is null");
        }
    }

    //用户id
    public String getUid() {
        return uid;
    }
    //昵称
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    //头像
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    //token
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }

    //是否登录
    public boolean isLogin() {
        return isLogin;
    }
    public void setLogin(boolean login) {
        isLogin = login;
    }
    //是否能登录
    public boolean isCanLogin() {
        return isCanLogin;
    }
    public void setCanLogin(boolean canLogin) {
        isCanLogin = canLogin;
    }
    //是否起步页
    public boolean isLauncher() {
        return isLauncher;
    }
    public void setLauncher(boolean launcher) {
        isLauncher = launcher;
    }

    //Store ID

    public int getSid() {
        return sid;
    }

    //设置store
    public void setSid(int sid) {
        this.sid = sid;
        SPUtils.setSharedIntData(LAST_SID,sid);
    }
    //获取上一次的store id
    public int getLastSid(){
        // Defaults to 0 when nothing was stored; clearCacheUserData zeroes the in-memory sid but
        // leaves this stored value alone.
        return SPUtils.getSharedIntData(LAST_SID,0);
    }
}
