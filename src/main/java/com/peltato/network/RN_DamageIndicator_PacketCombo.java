/*
 * Carries a running damage total and a hit count from server to client. On arrival the handler
 * stores them in the client combo state. The no-argument constructor lets the receiving side
 * create an empty instance before fromBytes fills it.
 */
package com.peltato.network;

import com.peltato.client.RN_DamageIndicator_ClientComboState;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

public final class RN_DamageIndicator_PacketCombo implements IMessage {

    private double rn_total_damage;
    private int rn_combo_count;

    public RN_DamageIndicator_PacketCombo() {}

    public RN_DamageIndicator_PacketCombo(double totalDamage, int comboCount) {
        this.rn_total_damage = totalDamage;
        this.rn_combo_count = comboCount;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Read order must match toBytes: a double (8 bytes) and then an int (4 bytes), 12 bytes in
        // all.
        this.rn_total_damage = buf.readDouble();
        this.rn_combo_count = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeDouble(this.rn_total_damage);
        buf.writeInt(this.rn_combo_count);
    }

    public static final class Handler implements IMessageHandler<RN_DamageIndicator_PacketCombo, IMessage> {
        @Override
        public IMessage onMessage(RN_DamageIndicator_PacketCombo message, MessageContext ctx) {
            // Returns null so that no reply message is sent.
            RN_DamageIndicator_ClientComboState.rn_updateCombo(message.rn_total_damage, message.rn_combo_count);
            return null;
        }
    }
}
