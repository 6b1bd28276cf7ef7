/*
 * Defines the connectors that join conditions, giving each a numeric id and the SQL text it adds.
 * Only the id crosses a Parcel, and the reader rebuilds the constant by looking the id up, with
 * ERROR as the fallback.
 */
package com.huawei.hiai.pdk.dataservice.orm.bean.operator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 表示数据库增删改查操作的逻辑运算连接符，包含以下类型。
 *
 * <ul>
 * <li>{@link #AND}： 表示AND条件。</li>
 * <li>{@link #OR}：  表示OR条件。</li>
 * </ul>
 */
public enum NoElementOperator implements IdsOperator {
    /**
     * ERROR, with id -1, is the fallback that both lookup paths return when an id matches no other
     * constant. Like the others, its text starts with a space, so it can be appended directly.
     */
    ERROR(-1, " ERROR"),
    AND(0, " AND"),
    OR(1, " OR");

    public static final Creator<NoElementOperator> CREATOR = new Creator<NoElementOperator>() {
        @Override
        public NoElementOperator createFromParcel(Parcel parcel) {
            // Only the int id is read here. For example, 1 yields OR, while an unknown value such
            // as 7 falls through to ERROR.
            IdsOperator operator = NoElementOperator.getEnumById(parcel.readInt());
            if (operator instanceof NoElementOperator) {
                return (NoElementOperator) operator;
            }
            return ERROR;
        }

        @Override
        public NoElementOperator[] newArray(int i) {
            return new NoElementOperator[i];
        }
    };
    private final int operatorId;
    private final String sqlOperator;

    NoElementOperator(int operatorId, String sqlOperator) {
        this.operatorId = operatorId;
        this.sqlOperator = sqlOperator;
    }

    /**
     * 通过操作符的id获取操作符的枚举。
     *
     * @param id 操作符的id。
     * @return 对应id的操作符的枚举，找不到时返回ERROR。
     */
    public static IdsOperator getEnumById(int id) {
        // The linear scan covers every constant, ERROR included, so an id of -1 also resolves to
        // ERROR.
        for (IdsOperator operator : values()) {
            if (operator.getOperatorId() == id) {
                return operator;
            }
        }
        return ERROR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.getOperatorId());
    }

    @Override
    public int getOperatorId() {
        return operatorId;
    }

    @Override
    public String getSqlOperator() {
        return sqlOperator;
    }
}
