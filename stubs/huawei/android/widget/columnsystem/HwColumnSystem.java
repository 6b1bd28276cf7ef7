// Stand-in for the vendor framework column system: the UI kit column grid with the column type given up front.
package huawei.android.widget.columnsystem;

import android.content.Context;

public class HwColumnSystem extends com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem {
    public HwColumnSystem(Context context, int columnType) {
        super(context);
        setColumnType(columnType);
    }
}
