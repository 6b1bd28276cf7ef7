/*
 * Process-wide singleton that forwards data requests to the engine's content provider. The cloud
 * update and delete calls build an EntitiesContactsBuilder operation from IdsEntitiesMetadata and
 * execute it with the stored context. The local ORM calls check an IdsOrmRequest, acquire an
 * unstable provider client for ORM_URI, call it with the request parcelled under one key, close
 * the client and decode an IdsOrmResult. setContext must run before the ORM calls; each of them
 * reports failure as a return value (-1, 0 or an empty list), never as an exception.
 */
package com.huawei.hiai.pdk.dataservice;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.hiai.pdk.dataservice.kv.impl.EntitiesContactsBuilder;
import com.huawei.hiai.pdk.dataservice.orm.bean.IdsOrmRequest;
import com.huawei.hiai.pdk.dataservice.orm.bean.IdsOrmResult;
import com.huawei.hiai.pdk.dataservice.orm.bean.operator.IdsOrmMethod;
import com.huawei.hiai.pdk.dataservice.util.SecurityUtil;
import com.huawei.hiai.pdk.utils.HiAILog;

import java.util.ArrayList;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据服务管理类
 *
 */
public class DataServiceManager {
    private static final String TAG = DataServiceManager.class.getSimpleName();

    /**
     * Built from a scheme and an authority only, with no path. SecurityUtil checks it before every
     * client is acquired.
     */
    private static final Uri ORM_URI = new Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("com.huawei.provider.hiaiengine")
            .build();

    /**
     * Set through setContext. The ORM methods check it for null, while updateData and deleteData
     * pass it to execute unchecked.
     */
    private Context mContext;

    /**
     * volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed instance.
     */
    private volatile static DataServiceManager sInstance = null;

    private IBinder mCoreService;

    private DataServiceManager() {
    }

    /**
     * 获取DataServiceManager实例
     */
    public static DataServiceManager getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (DataServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new DataServiceManager();
                }
            }
        }
        return sInstance;
    }

    public void setCoreService(IBinder coreService) {
        HiAILog.d(TAG, "DataServiceManager setCoreService");
        mCoreService = coreService;
    }

    /**
     * 数据上云
     *
     * @param metadata 更新数据的必要内容
     * @param dataServiceCallback 更新数据的回调
     */
    public void updateData(IdsEntitiesMetadata metadata, final String contacts,
                           final String extension, IDataServiceCallback dataServiceCallback) {
        HiAILog.d(TAG, "updateData");
        // Both null checks return without invoking the callback, so the caller gets no result at
        // all for such a call.
        if (metadata == null || dataServiceCallback == null) {
            HiAILog.e(TAG, "updateData metadata or dataServiceCallback is null");
            return;
        }

        // contacts and extension travel as one JSON string. JSONObject.put with a null value
        // removes the key, so a null argument is simply absent. A JSONException is only logged,
        // and whatever was stored by then is still sent.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("contacts", contacts);
            jsonObj.put("extension", extension);
        } catch (JSONException e) {
            HiAILog.e(TAG, "updateData JSONException");
        }

        if (contacts != null) {
            // Only hash codes reach the log, never the text itself.
            HiAILog.d(TAG, "updateData data hashCode: " + contacts.hashCode());
        }
        if (extension != null) {
            HiAILog.d(TAG, "updateData extension hashCode: " + extension.hashCode());
        }

        EntitiesContactsBuilder.CloudUpdateBuilder cloudUpdateBuilder = new EntitiesContactsBuilder.CloudUpdateBuilder();
        // The builder takes only a Stub. Any other IDataServiceCallback makes the method return
        // without executing anything and without calling back.
        if (dataServiceCallback instanceof IDataServiceCallback.Stub) {
            HiAILog.d(TAG, "updateData in CloudUpdateBuilder");
            // Each identifying field is copied from metadata unchanged, and the JSON text built
            // above becomes the value.
            cloudUpdateBuilder.setCallingUid(metadata.getCallingUid()).setOwnerId(metadata.getOwnerId())
                    .setUid(metadata.getUid()).setRequestId(metadata.getRequestId()).setDevFakeId(metadata.getDevFakeId())
                    .setValue(jsonObj.toString(), 0)
                    .setDataServiceCallback((IDataServiceCallback.Stub) dataServiceCallback)
                    .build().execute(mContext);
        }
    }

    /**
     * 数据删云
     *
     * @param metadata 删除数据的必要内容
     * @param dataServiceCallback 删除数据的回调
     */
    public void deleteData(IdsEntitiesMetadata metadata, IDataServiceCallback dataServiceCallback) {
        HiAILog.d(TAG, "deleteData");
        if (metadata == null || dataServiceCallback == null) {
            HiAILog.e(TAG, "updateData metadata or dataServiceCallback is null");
            return;
        }
        EntitiesContactsBuilder.CloudDeleteBuilder cloudDeleteBuilder = new EntitiesContactsBuilder.CloudDeleteBuilder();
        // Same Stub requirement as updateData. Deletion sends only the identifying fields, with no
        // value.
        if (dataServiceCallback instanceof IDataServiceCallback.Stub) {
            HiAILog.d(TAG, "deleteData in CloudDeleteBuilder");
            cloudDeleteBuilder.setCallingUid(metadata.getCallingUid()).setOwnerId(metadata.getOwnerId())
                    .setUid(metadata.getUid()).setRequestId(metadata.getRequestId()).setDevFakeId(metadata.getDevFakeId())
                    .setDataServiceCallback((IDataServiceCallback.Stub) dataServiceCallback)
                    .build().execute(mContext);
        }
    }

    /**
     * 插入一行数据
     * @param request 存放所有参数的对象
     */
    public long insert(IdsOrmRequest request) {
        HiAILog.i(TAG, "insert");
        // insert returns -1 on every failure path, so a caller must tell it apart from a long
        // returned by the provider.
        if (!checkRequestCommonValid(request)) {
            HiAILog.e(TAG, "insert with invalid request!");
            return -1L;
        }

        // A value is required here, while delete accepts either a value or a select.
        if (request.getValue() == null) {
            HiAILog.e(TAG, "value cannot be null when insert!");
            return -1L;
        }

        if (mContext == null) {
            HiAILog.e(TAG, "insert mContext is null");
            return -1L;
        }

        Optional<ContentProviderClient> providerClientOp = getProviderClient(mContext);
        ContentProviderClient providerClient = providerClientOp.orElse(null);
        if (providerClient == null) {
            HiAILog.e(TAG, "client is null");
            return -1L;
        }

        Bundle resultBundle = null;
        // The client is closed in finally, so it is released whether the call returns, returns
        // null or throws RemoteException. A new client is acquired for each operation.
        try {
            // The first argument is the provider method name and the IdsOrmMethod string is the
            // arg. The request itself travels in the extras bundle.
            resultBundle = providerClient.call("ids_orm_local_insert",
                    IdsOrmMethod.INSERT.getOrmMethodString(), buildOrmRequestBundle(request));
        } catch (RemoteException e) {
            HiAILog.e(TAG, "RemoteException, failed to insert.");
            return -1L;
        } finally {
            providerClient.close();
        }

        if (resultBundle == null) {
            HiAILog.e(TAG, "insert resultBundle is null");
            return -1L;
        }
        IdsOrmResult result = IdsOrmResult.fromBundle(resultBundle);
        // Only result code -1 counts as failure. Any other code returns getResultLong unchanged.
        if (result.getResultCode() == -1) {
            HiAILog.e(TAG, "insert resultCode is error!");
            return -1L;
        }
        return result.getResultLong();
    }

    /**
     * 按条件更新数据
     * @param request 存放所有参数的对象
     */
    public int update(IdsOrmRequest request) {
        // update returns 0 on every failure path, which is the same value getResultInt can return
        // on success, so 0 alone does not tell a caller which happened.
        HiAILog.i(TAG, "update");
        if (!checkRequestCommonValid(request)) {
            HiAILog.e(TAG, "update invalid request!");
            return 0;
        }

        if (request.getValue() == null) {
            HiAILog.e(TAG, "value cannot be null when update!!");
            return 0;
        }

        if (mContext == null) {
            HiAILog.e(TAG, "update mContext is null");
            return 0;
        }

        Optional<ContentProviderClient> providerClientOp = getProviderClient(mContext);
        ContentProviderClient providerClient = providerClientOp.orElse(null);
        if (providerClient == null) {
            HiAILog.e(TAG, "client is null");
            return 0;
        }

        Bundle resultBundle = null;
        try {
            resultBundle = providerClient.call("ids_orm_local_update",
                    IdsOrmMethod.UPDATE.getOrmMethodString(), buildOrmRequestBundle(request));
        } catch (RemoteException e) {
            HiAILog.e(TAG, "RemoteException, failed to update.");
            return 0;
        } finally {
            providerClient.close();
        }

        if (resultBundle == null) {
            HiAILog.e(TAG, "update resultBundle is null");
            return 0;
        }
        IdsOrmResult result = IdsOrmResult.fromBundle(resultBundle);
        if (result.getResultCode() == -1) {
            HiAILog.e(TAG, "update resultCode is error!");
            return 0;
        }
        return result.getResultInt();
    }

    /**
     * 按条件删除数据
     * @param request 存放所有参数的对象
     */
    public int delete(IdsOrmRequest request) {
        HiAILog.i(TAG, "delete");
        if (!checkRequestCommonValid(request)) {
            HiAILog.e(TAG, "delete invalid request!");
            return 0;
        }

        // The request is rejected only when both are null; either a value or a select is enough.
        if (request.getValue() == null && request.getIdsSelect() == null) {
            HiAILog.e(TAG, "value and select cannot be both null when update!!");
            return 0;
        }

        if (mContext == null) {
            HiAILog.e(TAG, "delete mContext is null");
            return 0;
        }

        Optional<ContentProviderClient> providerClientOp = getProviderClient(mContext);
        ContentProviderClient providerClient = providerClientOp.orElse(null);
        if (providerClient == null) {
            HiAILog.e(TAG, "client is null");
            return 0;
        }

        Bundle resultBundle = null;
        try {
            resultBundle = providerClient.call("ids_orm_local_delete",
                    IdsOrmMethod.DELETE.getOrmMethodString(), buildOrmRequestBundle(request));
        } catch (RemoteException e) {
            HiAILog.e(TAG, "RemoteException, failed to delete.");
            return 0;
        } finally {
            providerClient.close();
        }

        if (resultBundle == null) {
            HiAILog.e(TAG, "delete resultBundle is null");
            return 0;
        }
        IdsOrmResult result = IdsOrmResult.fromBundle(resultBundle);
        if (result.getResultCode() == -1) {
            HiAILog.e(TAG, "delete resultCode is error!");
            return 0;
        }
        return result.getResultInt();
    }

    /**
     * 按条件查询数据列表
     * @param request 存放所有参数的对象
     */
    public <T extends Parcelable> ArrayList<T> queryList(IdsOrmRequest<T> request) {
        HiAILog.i(TAG, "queryList");
        // Created first so that every early return hands back a non-null, empty, mutable list.
        ArrayList<T> returnList = new ArrayList<>();

        if (!checkRequestCommonValid(request)) {
            HiAILog.e(TAG, "queryList invalid request!");
            return returnList;
        }

        // queryList and queryCount require a select, and neither checks the value.
        if (request.getIdsSelect() == null) {
            HiAILog.e(TAG, "select cannot be null when queryList!!");
            return returnList;
        }

        if (mContext == null) {
            HiAILog.e(TAG, "queryList mContext is null");
            return returnList;
        }

        Optional<ContentProviderClient> providerClientOp = getProviderClient(mContext);
        ContentProviderClient providerClient = providerClientOp.orElse(null);
        if (providerClient == null) {
            HiAILog.e(TAG, "client is null");
            return returnList;
        }

        Bundle resultBundle = null;
        try {
            resultBundle = providerClient.call("ids_orm_local_queryList",
                    IdsOrmMethod.QUERY_LIST.getOrmMethodString(), buildOrmRequestBundle(request));
        } catch (RemoteException e) {
            HiAILog.e(TAG, "RemoteException, failed to queryList.");
            return returnList;
        } finally {
            providerClient.close();
        }

        if (resultBundle == null) {
            HiAILog.e(TAG, "queryList resultBundle is null");
            return returnList;
        }
        IdsOrmResult result = IdsOrmResult.fromBundle(resultBundle);
        if (result.getResultCode() == -1) {
            HiAILog.e(TAG, "queryList resultCode is error!");
            return returnList;
        }
        // A null list in the result is replaced by the empty list, so this method never returns
        // null.
        ArrayList<T> resultList = result.getResultList();
        if (resultList != null) {
            returnList = resultList;
        }
        return returnList;
    }

    /**
     * 按条件查询数据条数
     * @param request 存放所有参数的对象
     */
    public int queryCount(IdsOrmRequest request) {
        // queryCount uses -1 for failure, while update and delete use 0.
        HiAILog.d(TAG, "queryCount");
        if (!checkRequestCommonValid(request)) {
            HiAILog.e(TAG, "queryList invalid request!");
            return -1;
        }

        if (request.getIdsSelect() == null) {
            HiAILog.e(TAG, "select cannot be null when queryCount!!");
            return -1;
        }

        if (mContext == null) {
            HiAILog.e(TAG, "queryCount mContext is null");
            return -1;
        }

        Optional<ContentProviderClient> providerClientOp = getProviderClient(mContext);
        ContentProviderClient providerClient = providerClientOp.orElse(null);
        if (providerClient == null) {
            HiAILog.e(TAG, "client is null");
            return -1;
        }

        Bundle resultBundle = null;
        try {
            resultBundle = providerClient.call("ids_orm_local_queryCount",
                    IdsOrmMethod.QUERY_COUNT.getOrmMethodString(), buildOrmRequestBundle(request));
        } catch (RemoteException e) {
            HiAILog.e(TAG, "RemoteException, failed to queryCount.");
            return -1;
        } finally {
            providerClient.close();
        }

        if (resultBundle == null) {
            HiAILog.e(TAG, "queryCount resultBundle is null");
            return -1;
        }
        IdsOrmResult result = IdsOrmResult.fromBundle(resultBundle);
        if (result.getResultCode() == -1) {
            HiAILog.e(TAG, "queryCount resultCode is error!");
            return -1;
        }
        return result.getResultInt();
    }

    /**
     * Returns empty when the resolver is null or SecurityUtil rejects ORM_URI, and ofNullable also
     * turns a null client into empty. The caller owns any client returned and must close it.
     */
    private Optional<ContentProviderClient> getProviderClient(Context context) {
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            HiAILog.e(TAG, "ContentResolver is null");
            return Optional.empty();
        }
        if (!SecurityUtil.isUriValid(ORM_URI, context)) {
            return Optional.empty();
        }
        // With an unstable client, death of the provider process shows up as a RemoteException
        // from call instead of also ending this process.
        return Optional.ofNullable(resolver.acquireUnstableContentProviderClient(ORM_URI));
    }

    /**
     * Only a null request and a missing class type are checked here. Each operation then adds its
     * own value and select rules.
     */
    private boolean checkRequestCommonValid(IdsOrmRequest request) {
        if (request == null) {
            HiAILog.e(TAG, "request is invalid");
            return false;
        }

        if (request.getClassType() == null) {
            HiAILog.e(TAG, "request content is invalid");
            return false;
        }
        return true;
    }

    /**
     * Stored as given and read again by every ORM call, so replacing it takes effect on the next
     * call.
     */
    public void setContext(Context context) {
        HiAILog.d(TAG, "DataServiceManager setContext");
        mContext = context;
    }

    /**
     * Wraps the whole request as one Parcelable under the key orm_request, the single extra every
     * ORM call sends.
     */
    private Bundle buildOrmRequestBundle(IdsOrmRequest request) {
        Bundle requestBundle = new Bundle();
        requestBundle.putParcelable("orm_request", request);
        return requestBundle;
    }
}
