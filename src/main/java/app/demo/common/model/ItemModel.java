package app.demo.common.model;

import java.util.Map;

/**
 * A list row: its view type and its data.
 */
public class ItemModel {
    private int type;
    private Map<String, Object> data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
