package com.example.toddfang.todd;

/** Todd and villages. */
public final class ToddVillageHandler {

    private ToddVillageHandler() {}

    public static void tryPoisonVillage(ToddFangEntity todd) {
    }
}
