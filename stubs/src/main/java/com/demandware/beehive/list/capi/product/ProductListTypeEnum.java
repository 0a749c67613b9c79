// Stand-in for the host platform's product list types and their type numbers.
package com.demandware.beehive.list.capi.product;

public enum ProductListTypeEnum {
    WISH_LIST(10), GIFT_REGISTRY(11);

    private final int type;

    ProductListTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static ProductListTypeEnum valueOf(int type) {
        for (ProductListTypeEnum value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown product list type: " + type);
    }
}
