/*
 * Immutable reward value holding an amount and a type string, with value equality over both
 * fields.
 */
package dramerex;

import app.core.RewardInfo;

public final class RewardItemImpl implements RewardInfo {
    public final int amount;
    public final String type;

    public RewardItemImpl(int i, String str) {
        this.amount = i;
        this.type = str;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RewardItemImpl)) {
            return false;
        }
        RewardItemImpl rewardItemImpl = (RewardItemImpl) o;
        // Two rewards are equal only when both amount and type match; type must be non-null, since
        // equals and hashCode both dereference it.
        if (this.amount != rewardItemImpl.amount || !this.type.equals(rewardItemImpl.type)) {
            return false;
        }
        return true;
    }

    @Override // app.core.RewardInfo
    public final int getAmount() {
        return this.amount;
    }

    @Override // app.core.RewardInfo
    public final String getType() {
        return this.type;
    }

    public final int hashCode() {
        // For example, amount 10 with type "coin" hashes to "coin".hashCode() + 310.
        return this.type.hashCode() + (Integer.hashCode(this.amount) * 31);
    }

    public final String toString() {
        return "RewardItemImpl(amount=" + this.amount + ", type=" + this.type + ")";
    }
}
