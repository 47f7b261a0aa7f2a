package com.belmerel.nar02;

/**
 * インターネット接続オンライン・オフライン可否の変化を通知するリスナー
 */
public interface INetworkConditionChangeListener {
    /**
     * インターネット接続可能状態通知
     */
    void networkAvailableChanged();
}
