/*
 * Defines a scoreboard factory subtype and lets callers fetch the factory registered in
 * ScoreboardApi, but only when it is this subtype.
 */
package com.welvorio.devcore.scoreboard.nms

import com.welvorio.devcore.scoreboard.api.ScoreboardApi
import com.welvorio.devcore.scoreboard.api.factory.ScoreboardFactory

interface ScoreboardNMSFactory : ScoreboardFactory {

    companion object {
        /**
         * 登録済みのfactoryがScoreboardNMSFactoryであれば返し、そうでなければnullを返す。
         */
        fun get(): ScoreboardNMSFactory? {
            // The safe cast returns null instead of throwing when the registered factory is of
            // another type.
            return ScoreboardApi.factoryInstance as? ScoreboardNMSFactory
        }
    }

}
