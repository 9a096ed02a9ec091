package com.welvorio.devcore.merchant

/** Immutable declaration for a merchant GUI. */
internal data class ShopDefinition(
  val trades: List<TradeDefinition>,
)
