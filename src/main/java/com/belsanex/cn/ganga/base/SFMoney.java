/*
 * Immutable amount in fen backed by BigDecimal. multiply returns a new instance, so 600 fen times
 * 3 gives 1800 and the original keeps 600.
 */
package com.belsanex.cn.ganga.base;

import java.math.BigDecimal;

/**
 * 金额，以分为单位
 */
public final class SFMoney {
    private final BigDecimal fen;

    private SFMoney(BigDecimal fen) {
        this.fen = fen;
    }

    public static SFMoney createFromRMBFen(BigDecimal fen) {
        return new SFMoney(fen);
    }

    public SFMoney multiply(BigDecimal n) {
        return new SFMoney(fen.multiply(n));
    }

    public BigDecimal valueOfRMBFen() {
        return fen;
    }
}
