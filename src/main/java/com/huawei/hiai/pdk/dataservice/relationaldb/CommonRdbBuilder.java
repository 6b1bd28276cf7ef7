/*
 * Builds the four relational database operations with fluent builders. WhereBuilder records
 * conditions in call order as RelationInfo entries, plus a parallel list of connector flags. The
 * query, delete and update builders hand those two lists to the SearchCriteria they inherit from
 * RdbBaseBuilder. Each build() records a fixed method name on the builder and wraps that same
 * builder in an RdbCallImpl inside a BaseOperation.
 */
package com.huawei.hiai.pdk.dataservice.relationaldb;

import com.huawei.hiai.pdk.dataservice.BaseOperation;
import com.huawei.hiai.pdk.dataservice.relationaldb.bean.RelationInfo;
import com.huawei.hiai.pdk.utils.HiAILog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 关系型数据库操作构造类，本类中包含增删查改的静态类，分别用于创建相关操作对象
 * {@link #QueryBuilder 查询操作}<br>
 * {@link #InsertBuilder 插入操作} <br>
 * {@link #DeleteBuilder 删除操作}<br>
 * {@link #UpdateBuilder 更新操作}<br>
 *
 */
public class CommonRdbBuilder {
    /**
     * 构建Where语句条件的类
     *
     */
    public static class WhereBuilder {
        /**
         * Conditions are kept in call order, and entry i pairs with entry i of mAndList. Every
         * condition method appends to both lists together, so they stay the same length.
         */
        private List<RelationInfo> mRelationInfoList = new ArrayList<>();
        /**
         * For each condition, true means it was added while in AND mode and false means it was
         * added in OR mode.
         */
        private List<Boolean> mAndList = new ArrayList<>();
        /**
         * This mode applies to every condition added after it is set. It starts as AND and
         * persists, so after or() all later conditions get false until and() is called.
         */
        private boolean isAndState = true;

        /**
         * Returns the live list, not a copy. setWhere stores this same reference in the
         * SearchCriteria.
         */
        public List<RelationInfo> getRelationInfoList() {
            return mRelationInfoList;
        }

        public List<Boolean> getAndList() {
            return mAndList;
        }

        /**
         * 条件相等
         *
         * @param fieldName 字段名字
         * @param value     字段值
         * @return WhereBuilder
         */
        public WhereBuilder equal(String fieldName, Object value) {
            // The relation is recorded as a plain string tag, and the six comparison methods
            // differ only in that tag. For example, equal("a", 1).or().less("b", 5) yields tags
            // [equal, less] with flags [true, false].
            mRelationInfoList.add(new RelationInfo(fieldName, value, "equal"));
            mAndList.add(isAndState);
            return this;
        }

        /**
         * 条件不相等
         *
         * @param fieldName 字段名字
         * @param value     字段值
         * @return WhereBuilder
         */
        public WhereBuilder notEqual(String fieldName, Object value) {
            mRelationInfoList.add(new RelationInfo(fieldName, value, "notEqual"));
            mAndList.add(isAndState);
            return this;
        }

        /**
         * 条件大于
         *
         * @param fieldName 字段名字
         * @param value     字段值
         * @return WhereBuilder
         */
        public WhereBuilder greater(String fieldName, Object value) {
            mRelationInfoList.add(new RelationInfo(fieldName, value, "greater"));
            mAndList.add(isAndState);
            return this;
        }

        /**
         * 条件不小于
         *
         * @param fieldName 字段名字
         * @param value     字段值
         * @return WhereBuilder
         */
        public WhereBuilder greaterOrEqual(String fieldName, Object value) {
            mRelationInfoList.add(new RelationInfo(fieldName, value, "greaterOrEqual"));
            mAndList.add(isAndState);
            return this;
        }

        /**
         * 条件小于
         *
         * @param fieldName 字段名字
         * @param value     字段值
         * @return WhereBuilder
         */
        public WhereBuilder less(String fieldName, Object value) {
            mRelationInfoList.add(new RelationInfo(fieldName, value, "less"));
            mAndList.add(isAndState);
            return this;
        }

        /**
         * 条件不大于
         *
         * @param fieldName 字段名字
         * @param value     字段值
         * @return WhereBuilder
         */
        public WhereBuilder lessOrEqual(String fieldName, Object value) {
            mRelationInfoList.add(new RelationInfo(fieldName, value, "lessOrEqual"));
            mAndList.add(isAndState);
            return this;
        }

        /**
         * 如果层叠where语句，前面条件和当前条件通过AND让sql cmd链接
         *
         * @return WhereBuilder
         */
        public WhereBuilder and() {
            // Changes the mode only for conditions added later; flags already recorded are
            // unchanged.
            isAndState = true;
            return this;
        }

        /**
         * 如果层叠where语句，前面条件和当前条件通过OR让sql cmd链接
         *
         * @return WhereBuilder
         */
        public WhereBuilder or() {
            isAndState = false;
            return this;
        }
    }

    /**
     * 查询操作的构造类
     *
     */
    public static class QueryBuilder extends RdbBaseBuilder<QueryBuilder> {
        private static final String TAG = "QueryBuilder";

        /**
         * where条件语句
         *
         * @param whereBuilder WhereBuilder
         * @return QueryBuilder
         */
        public QueryBuilder setWhere(WhereBuilder whereBuilder) {
            // A null builder is logged and ignored, so any conditions already on the criteria stay
            // in place.
            if (null == whereBuilder) {
                HiAILog.e(TAG, "whereBuilder is null");
                return this;
            }
            // Stores the builder's own lists by reference, so conditions later added to the same
            // WhereBuilder also appear here. Both lists are set together to keep them paired by
            // index.
            super.getSearchCriteria().setRelationInfoList(whereBuilder.getRelationInfoList());
            super.getSearchCriteria().setAndList(whereBuilder.getAndList());
            return this;
        }

        /**
         * 查询的特定列的内容
         *
         * @param selectColumns 需要查找的列名称
         * @return QueryBuilder
         */
        public QueryBuilder setSelectColumn(List<String> selectColumns) {
            // Like the other setters here, this writes into whatever SearchCriteria is current, so
            // a later setSearchCriteria call discards it.
            super.getSearchCriteria().setSelectColumn(selectColumns);
            return this;
        }

        /**
         * 查询结果根据orderBy列进行升序，可以通过setDescBy()重置为降序
         *
         * @param orderBy 列名
         * @return QueryBuilder
         */
        public QueryBuilder setOrderBy(String orderBy) {
            super.getSearchCriteria().setOrderBy(orderBy);
            return this;
        }

        /**
         * 调整setOrderBy()的升序为降序
         *
         * @param descBy 列名
         * @return QueryBuilder
         */
        public QueryBuilder setDescBy(String descBy) {
            super.getSearchCriteria().setDescBy(descBy);
            return this;
        }

        /**
         * 查询的最大数据条数
         *
         * @param limit 最大数据条数
         * @return QueryBuilder
         */
        public QueryBuilder setLimit(int limit) {
            // Stored as given with no range check. If never set, the criteria keeps its default of
            // 0.
            super.getSearchCriteria().setLimit(limit);
            return this;
        }

        /**
         * 查询的开始索引
         *
         * @param startRow 开始行数
         * @return QueryBuilder
         */
        public QueryBuilder setStartRow(int startRow) {
            super.getSearchCriteria().setStartRow(startRow);
            return this;
        }

        @Override
        protected QueryBuilder self() {
            return this;
        }

        @Override
        public BaseOperation build() {
            // The method name is set before the builder is wrapped, so RdbCallImpl receives a
            // builder already tagged as a query.
            super.setMethod("ids_rdb_local_query");
            return new BaseOperation(new RdbCallImpl(this));
        }

    }

    /**
     * 插入操作的创建类
     *
     */
    public static class InsertBuilder extends RdbBaseBuilder<InsertBuilder> {
        private static final String TAG = "InsertBuilder";

        @Override
        protected InsertBuilder self() {
            return this;
        }

        @Override
        public BaseOperation build() {
            // Insert has no setWhere, so its row data comes only from the inherited setValues. Its
            // criteria stays at the default unless setSearchCriteria is called.
            super.setMethod("ids_rdb_local_insert");
            return new BaseOperation(new RdbCallImpl(this));
        }

    }

    /**
     * 删除操作的构造类
     *
     */
    public static class DeleteBuilder extends RdbBaseBuilder<DeleteBuilder> {
        private static final String TAG = "DeleteBuilder";

        @Override
        public DeleteBuilder setValues(List<Map<String, Object>> values) {
            HiAILog.w(TAG, "not support this operation");
            super.setValues(null);
            return this;
        }

        /**
         * 需要删除的信息
         *
         * @param whereBuilder WhereBuilder
         * @return DeleteBuilder
         */
        public DeleteBuilder setWhere(WhereBuilder whereBuilder) {
            // Uses the same null handling and by-reference sharing as the query builder's
            // setWhere.
            if (null == whereBuilder) {
                HiAILog.e(TAG, "whereBuilder is null");
                return this;
            }
            super.getSearchCriteria().setRelationInfoList(whereBuilder.getRelationInfoList());
            super.getSearchCriteria().setAndList(whereBuilder.getAndList());
            return this;
        }

        @Override
        protected DeleteBuilder self() {
            return this;
        }

        @Override
        public BaseOperation build() {
            // Delete sends only criteria. Its values stay null as long as they are set through the
            // override above.
            super.setMethod("ids_rdb_local_delete");
            return new BaseOperation(new RdbCallImpl(this));
        }

    }

    /**
     * 更新操作的构造类
     *
     */
    public static class UpdateBuilder extends RdbBaseBuilder<UpdateBuilder> {
        private static final String TAG = "UpdateBuilder";

        /**
         * 更新时条件语句
         *
         * @param whereBuilder WhereBuilder
         * @return UpdateBuilder
         */
        public UpdateBuilder setWhere(WhereBuilder whereBuilder) {
            if (null == whereBuilder) {
                HiAILog.e(TAG, "whereBuilder is null");
                return this;
            }
            // As in the other builders, the two lists are shared with the WhereBuilder rather than
            // copied.
            super.getSearchCriteria().setRelationInfoList(whereBuilder.getRelationInfoList());
            super.getSearchCriteria().setAndList(whereBuilder.getAndList());
            return this;
        }

        @Override
        protected UpdateBuilder self() {
            return this;
        }

        @Override
        public BaseOperation build() {
            // Update keeps both the inherited values and the where criteria set on this builder.
            super.setMethod("ids_rdb_local_update");
            return new BaseOperation(new RdbCallImpl(this));
        }
    }
}
