package com.peltato.client;

import com.peltato.util.RN_DamageIndicator_Format;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

import org.lwjgl.opengl.GL11;

/*
 * ============================================================
 * RN DAMAGE INDICATOR - HUD RENDERER AJUSTÁVEL E BITMAP FONT
 * ============================================================
 *
 * Esta classe faz o desenho do indicador na HUD.
 *
 * - A medalha e as barras usam Gui.drawRect.
 * - Os textos usam fonte bitmap customizada.
 *
 * Fonte usada:
 * assets/peltato/textures/font/hud_ascii.png
 */
public final class RN_DamageIndicator_HudRenderer
{
    // =====================================================================
    // FONTE BITMAP
    // =====================================================================
    private static final int RN_HITS_PER_RANK_AND_BAR = 20;
    /**
     * The limit caps how many layers are stacked, not the rank. Higher combos still advance rank
     * and color.
     */
    private static final int RN_MAX_VISIBLE_OVERLAY_LAYERS = 4;

    private static final ResourceLocation RN_HUD_FONT_TEXTURE =
            new ResourceLocation("peltato", "textures/font/hud_ascii.png");

    private RN_DamageIndicator_BitmapFontRenderer rn_hud_font = null;

    // =====================================================================
    // POSIÇÃO GERAL DO PAINEL PRINCIPAL
    // =====================================================================
    // Altura do indicador em relação à parte inferior da tela.
    // Valores maiores aumentam a distância entre o indicador e o fundo da tela.
    // =====================================================================
    private static final int RN_DISTANCE_FROM_BOTTOM = 88;

    // Segurança mínima para não encostar na HUD central/hotbar
    private static final int RN_MIN_BASE_Y = 58;
    /**
     * This is the smallest gap kept between the panel top and the screen bottom, and it wins over
     * RN_MIN_BASE_Y on short screens.
     */
    private static final int RN_MAX_BOTTOM_SAFE_OFFSET = 62;
    // =====================================================================
// AJUSTE FINO DE DESLOCAMENTO DO INDICADOR
// =====================================================================
// RN_GLOBAL_OFFSET_X define a posiçação do indicador na horizontal...
// RN_GLOBAL_OFFSET_Y define a posiçação do indicador na verticar...
// para alterar a posiçação do indicador você pode altera o valor +/- de cada variavel...
// =====================================================================
    private static final int RN_GLOBAL_OFFSET_X = 0;
    private static final int RN_GLOBAL_OFFSET_Y = 0;
    // Tamanho padrão do painel
    private static final int RN_PANEL_MIN_WIDTH = 112;
    /**
     * This is the total horizontal margin, split 8 px per side because the panel is centered.
     */
    private static final int RN_PANEL_MAX_SCREEN_MARGIN = 16;
    private static final int RN_PANEL_HEIGHT = 42;

    private static final int RN_PANEL_WIDTH_DAMAGE_PADDING = 38;
    private static final int RN_PANEL_WIDTH_COMBO_PADDING = 42;

    // =====================================================================
    // AJUSTE FINO DE TAMANHO
    // =====================================================================
    // RN_DAMAGE_SCALE = tamanho do dano total.
    // RN_COMBO_SCALE = tamanho do texto Combo embaixo.
    // RN_LABEL_SCALE = tamanho do texto DANO TOTAL.
    // RN_RANK_SCALE = tamanho do nome da patente dentro da medalha.
    // -----------------------
    // RN_DAMAGE_SCALE: Aumenta ou diminuir o tamanho do dano total.
    // RN_COMBO_SCALE: Aumenta ou diminuir o tamanho do texto Combo embaixo.
    // RN_LABEL_SCALE: Aumenta ou diminuir o tamanho do texto DANO TOTAL.
    // RN_RANK_SCALE: Aumenta ou diminuir o tamanho do nome da patente dentro da medalha.
    // RN_CLASSIC_VISUAL_SCALE: Escala a pop, o painel e outros...
    // =====================================================================
    private static final float RN_DAMAGE_SCALE = 1.28F;
    private static final float RN_COMBO_SCALE = 0.68F;
    private static final float RN_LABEL_SCALE = 0.46F;
    private static final float RN_RANK_SCALE = 0.46F;
    private static final float RN_CLASSIC_VISUAL_SCALE = 1.15F;


    // =====================================================================
    // AJUSTE FINO DOS TEXTOS
    // =====================================================================
    // Estes offsets movem os textos internos sem mexer no painel.
    // RN_LABEL_OFFSET_X = posiçaçao na horizontal, valores + para direita e - para esquerda, 0 = centro.
    // RN_LABEL_OFFSET_Y = posiçaçao na verticar, valores + para baixo e - para cima.
    // RN_DAMAGE_OFFSET_X = posiçaçao na horizontal, valores + para direita e - para esquerda, 0 = centro.
    // RN_DAMAGE_OFFSET_Y = posiçaçao na verticar, valores + para baixo e - para cima.
    // RN_COMBO_OFFSET_X = posiçaçao na horizontal, valores + para direita e - para esquerda, 0 = centro.
    // RN_COMBO_OFFSET_Y = posiçaçao na verticar, valores + para baixo e - para cima.
    // =====================================================================
    private static final int RN_LABEL_OFFSET_X = 0;
    private static final int RN_LABEL_OFFSET_Y = 5;

    private static final int RN_DAMAGE_OFFSET_X = 0;
    private static final int RN_DAMAGE_OFFSET_Y = 11;
    private static final int RN_COMBO_OFFSET_X = 0;
    private static final int RN_COMBO_OFFSET_Y = 34;

    // =====================================================================
    // AJUSTE FINO DO INDICADOR CLEAN
    // =====================================================================
    // Offsets do indicador clean.
    // CLEAN_OFFSET_X Sera determinada pela posiçaçao na horizontal, valores + para direita e - para esquerda, a partir do centro.
    // CLEAN_OFFSET_Y Sera determinada pela posiçaçao na verticar, valores + para baixo e - para cima, a partir do centro.
    // CLEAN_LINE_SPACING: Espaçamento entre as duas linhas... Valores menores reduz o espaçamento... Valores maiores aumenta.
    // =====================================================================
    private static final int RN_CLEAN_OFFSET_FROM_CROSSHAIR_X = 58;
    private static final int RN_CLEAN_OFFSET_FROM_CROSSHAIR_Y = -16;
    private static final int RN_CLEAN_LINE_SPACING = 22;

    // Escala individual das duas linhas do indicador clean.
    // Essas escalas não alteram os outros indicadores do mod.
    // =====================================================================
    // AJUSTE FINO DA ESCALA DO INDICADOR CLEAN
    // =====================================================================
    // RN_CLEAN_DAMAGE_SCALE Valores menores reduz o tamanho do dano total atual. / Valores maiores aumenta o tamanho do dano total atual.
    // RN_CLEAN_COMBO_SCALE Valores menores reduz o tamanho do Combo atual. / Valores maiores aumenta o tamanho do combo atual.
    // =====================================================================
    private static final float RN_CLEAN_DAMAGE_SCALE = 1.62F;
    private static final float RN_CLEAN_COMBO_SCALE = 1.05F;

    private static final int RN_CLEAN_COMBO_COLOR = 0xFFFFFFFF;

    private static final float RN_CLEAN_TEXT_SHADOW_OFFSET_X = 1.35F;
    private static final float RN_CLEAN_TEXT_SHADOW_OFFSET_Y = 1.35F;
    private static final float RN_CLEAN_TEXT_SHADOW_ALPHA = 0.88F;

    private static final boolean RN_CLEAN_ENABLE_SHAKE = true;
    private static final float RN_CLEAN_SHAKE_BASE_STRENGTH = 0.85F;
    private static final float RN_CLEAN_SHAKE_PER_HIT_STRENGTH = 0.010F;
    private static final float RN_CLEAN_SHAKE_MAX_STRENGTH = 2.15F;
    /**
     * These values are multiplied by the current time in milliseconds inside sin(). Larger values
     * make the sine cycle faster.
     */
    private static final double RN_CLEAN_SHAKE_SPEED = 0.088D;

    // =====================================================================
    // MEDALHA / NOME DA PATENTE
    // =====================================================================
    // RN_RANK_BOX_CENTER_OFFSET_X = Determinara a posição horizontal do centro da medalha, valores + para direita e - para esquerda, a partir do centro.
    // RN_RANK_BOX_OFFSET_Y = Determinara a posição vertical do topo da medalha, valores + para baixo e - para cima, a partir do topo do painel.
    // RN_RANK_TEXT_OFFSET_X = Determinara a posição horizontal do nome da patente, valores + para direita e - para esquerda, a partir do centro da medalha.
    // RN_RANK_TEXT_OFFSET_Y = Determinara a posição vertical do topo do nome da patente, valores + para baixo e - para cima,  a partir do topo da medalha.
    // RN_RANK_BOX_WIDTH = Determinara a largura da medalha, valores + aumentara e valores - reduzira.
    // RN_RANK_BOX_HEIGHT = Determinara a altura da medalha, valores + aumentara e valores - reduzira.
    // =====================================================================
    private static final int RN_RANK_BOX_CENTER_OFFSET_X = 0;
    private static final int RN_RANK_BOX_OFFSET_Y = -11;
    private static final int RN_RANK_BOX_WIDTH = 26;
    private static final int RN_RANK_BOX_HEIGHT = 12;

    private static final int RN_RANK_TEXT_OFFSET_X = 0;
    private static final int RN_RANK_TEXT_OFFSET_Y = 4;

    private static final float RN_CLASSIC_TEXT_SHADOW_OFFSET_X = 1.0F;
    private static final float RN_CLASSIC_TEXT_SHADOW_OFFSET_Y = 1.0F;
    private static final float RN_CLASSIC_TEXT_SHADOW_ALPHA = 1.0F;

    // =====================================================================
    // BARRAS EMPILHADAS
    // =====================================================================
    // RN_BAR_OFFSET_X = Essa variavel define a posiçao horizontal da barra. valores + direita e - esquerda, a partir do centro.
    // RN_BAR_OFFSET_Y = Essa variavel define a posiçao vertical da barra. valores + baixo e - cima, a partir do topo do painel.
    // RN_BAR_WIDTH_REDUCTION_FROM_PANEL = Essa variavel define a largura final da barra, que é calculada pela largura total do indicador menos o valor vinculado nessa variavel. valores maiores reduz a largura, valores menores aumenta a largura.
    // => Todo os indicadores aumentam de largura pelo dano total, quanto maior for o numero a width do indicador aumentara.
    // RN_BAR_MIN_WIDTH = Essa variavel define a largura mínima da barra, caso a largura final seja menor que esse valor ela será aumentada até a largura mínima... Valores menores diminui a largura minima da barra, valores maiores aumenta a largura minima da barra.
    // RN_BAR_HEIGHT = Essa variavel define a altura da barra. valores menores reduz a altura da barra, valores maiores aumenta a altura da barra.
    // RN_BAR_MARK_COUNT = Determina em quantos vãos a barra é dividida pelas marcações.
    // =====================================================================
    private static final int RN_BAR_OFFSET_X = 0;
    private static final int RN_BAR_OFFSET_Y = 25;
    private static final int RN_BAR_WIDTH_REDUCTION_FROM_PANEL = 38;
    private static final int RN_BAR_MIN_WIDTH = 24;
    private static final int RN_BAR_HEIGHT = 5;
    private static final int RN_BAR_MARK_COUNT = 5;

    // Efeito local do indicador
    private static final long RN_LOCAL_POP_TIME_MS = 180L;
    /**
     * At full pop, this makes the panel 4.5% larger on top of RN_CLASSIC_VISUAL_SCALE, so 1.15
     * becomes about 1.20.
     */
    private static final float RN_POP_SCALE_STRENGTH = 0.045F;
    private static final boolean RN_ENABLE_SHAKE = true;

    // =====================================================================
    // AJUSTE FINO DO TREMOR DO INDICADOR
    // =====================================================================
    // RN_ENABLE_SHAKE: Ativando o efeito de tremor. / Desativa o efeito de tremor. O valor do combo não sera afetado.
    // RN_SHAKE_START_COMBO: Quando o combo atingir esse valor o indicador comeca a tremer...
    // RN_SHAKE_BASE_STRENGTH: Força inicial do tremor, valores menores reduz a força do tremor, valores maiores aumenta a força do tremor.
    // RN_SHAKE_PER_HIT_STRENGTH: Força adicionada do tremor, valores menores reduzem a força do tremor, valores maiores aumentam a força do tremor.
    // RN_SHAKE_MAX_STRENGTH: Força máxima do tremor, valores menores reduz a força do tremor, valores maiores aumenta a força do tremor.
    // RN_SHAKE_SPEED:  Velocidade do tremor, valores menores reduz a velocidade do tremor, valores maiores aumenta a velocidade do tremor.
    // =====================================================================
    private static final int RN_SHAKE_START_COMBO = 25;
    private static final float RN_SHAKE_BASE_STRENGTH = 0.12F;
    private static final float RN_SHAKE_PER_HIT_STRENGTH = 0.012F;
    private static final float RN_SHAKE_MAX_STRENGTH = 1.20F;
    private static final double RN_SHAKE_SPEED = 0.073D;

    // Desativado: o alpha vindo do cliente é ignorado e o indicador usa alpha total.
    private static final boolean RN_USE_CLIENT_FADE_ALPHA = false;

    // =====================================================================
// CORES DO PAINEL
// =====================================================================
// Cores ARGB em hexadecimal no modelo:
// 0xAARRGGBB
//
// O alpha final é aplicado por rn_applyAlpha, por isso
// somente os 6 dígitos RRGGBB definem a cor.
// =====================================================================

// ---------------------------------------------------------------------
// CORES BASE DO PAINEL / SOMBRA / FUNDO
// ---------------------------------------------------------------------

private static final int RN_COLOR_BLACK_HARD = 0x00000000;
private static final int RN_COLOR_BLACK_SOFT = 0x00000000;
private static final int RN_COLOR_PANEL_DARK = 0x00000000;
private static final int RN_COLOR_PANEL_DARK_2 = 0x00000000;
// ---------------------------------------------------------------------
// CORES DE TEXTO
// ---------------------------------------------------------------------

private static final int RN_COLOR_WHITE = 0xFFFFFFFF;

private static final int RN_COLOR_TEXT_SOFT = 0xFFFFE2B4;

// ---------------------------------------------------------------------
// CORES DE PATENTE / RANK
// ---------------------------------------------------------------------

private static final int RN_COLOR_TIER_1 = 0xFFFF4A3D;
private static final int RN_COLOR_TIER_2 = 0xFFFF8A35;
private static final int RN_COLOR_TIER_3 = 0xFFFFCC45;
private static final int RN_COLOR_TIER_4 = 0xFF7CFF7C;
private static final int RN_COLOR_TIER_5 = 0xFF55DDFF;
private static final int RN_COLOR_TIER_6 = 0xFFAA66FF;
private static final int RN_COLOR_TIER_7 = 0xFFFF66DD;
private static final int RN_COLOR_TIER_8 = 0xFFFFFFFF;

// ---------------------------------------------------------------------
// TRANSPARÊNCIAS GERAIS DO HUD
// ---------------------------------------------------------------------

private static final float RN_ALPHA_BACK_GLOW        = 0.000F;
private static final float RN_ALPHA_BACK_SHADOW      = 0.050F;

private static final float RN_ALPHA_PANEL_SHADOW     = 0.050F;

private static final float RN_ALPHA_BAR_BACKGROUND   = 0.050F;
private static final float RN_ALPHA_BAR_OLD_LAYER_BASE =
        0.050F;
private static final float RN_ALPHA_BAR_OLD_LAYER_STEP =
        0.050F;
private static final float RN_ALPHA_BAR_TOP_LAYER    = 0.920F;
private static final float RN_ALPHA_BAR_TOP_HIGHLIGHT = 0.300F;
private static final float RN_ALPHA_BAR_MARKS        = 0.100F;

    // Estado local usado para saber se houve hit novo e ativar a pop visual.
    private double rn_last_total_damage = -1.0D;
    private int rn_last_combo_count = -1;
    private long rn_last_visual_update_ms = 0L;

    @SubscribeEvent
    public void rn_onOverlayPost(RenderGameOverlayEvent.Post event)
    {
        if (event == null) return;
        // The post event fires once per overlay element. Only ALL is accepted, so the indicator is
        // drawn once per frame, after the whole overlay.
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || mc.field_71439_g == null) return;
        if (!mc.field_71415_G) return;
        if (!Minecraft.func_71382_s()) return;
        if (mc.field_71474_y.field_74330_P) return;

        // Nothing is drawn or animated unless the client combo state asks for it. The pop stamps
        // are therefore only updated while it is visible.
        if (!RN_DamageIndicator_ClientComboState.rn_shouldRender())
        {
            return;
        }

        rn_renderDamageIndicator(mc);
    }

    private void rn_renderDamageIndicator(Minecraft mc)
    {
        RN_DamageIndicator_BitmapFontRenderer font = rn_getHudFont();
        font.rn_isReady(mc);

        ScaledResolution sr = new ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d);
        int screenW = sr.func_78326_a();
        int screenH = sr.func_78328_b();

        double totalDamage = RN_DamageIndicator_ClientComboState.rn_getTotalDamage();
        int comboCount = RN_DamageIndicator_ClientComboState.rn_getComboCount();
        float clientAlpha = RN_DamageIndicator_ClientComboState.rn_getAlpha();
        float alpha = rn_getVisualAlpha(clientAlpha);

        // While RN_USE_CLIENT_FADE_ALPHA is false, alpha is always 1.0 and this return is never
        // taken.
        if (alpha <= 0.010F) return;

        long now = System.currentTimeMillis();
        // This must run before the pop is read so that a hit arriving in this frame starts its pop
        // right away.
        rn_updateLocalAnimationState(totalDamage, comboCount, now);

        // The clean mode returns before any classic layout or GL state is set, and it handles its
        // own state.
        if (RN_DamageIndicator_ClientSettings.rn_isCleanVisual())
        {
            rn_renderCleanDamageIndicator(mc, sr, totalDamage, comboCount, alpha);
            return;
        }

        String damageText = RN_DamageIndicator_Format.rn_formatCompact(totalDamage);
        String labelText = "DANO TOTAL";
        String comboText = comboCount + "x COMBO";
        String rankText = rn_getComboRank(comboCount);

        int centerX = screenW / 2 + RN_GLOBAL_OFFSET_X;
        int baseY = screenH - RN_DISTANCE_FROM_BOTTOM + RN_GLOBAL_OFFSET_Y;

        // The lower clamp runs before the upper one, so on short screens the upper one wins.
        // screenH 240 gives 152. screenH 100 gives 12, raised to 58, then lowered to 38.
        if (baseY < RN_MIN_BASE_Y) baseY = RN_MIN_BASE_Y;
        if (baseY > screenH - RN_MAX_BOTTOM_SAFE_OFFSET) baseY = screenH - RN_MAX_BOTTOM_SAFE_OFFSET;

        float pop = rn_getPopAmount(now);
        float shake = rn_getShakeAmount(comboCount, pop, now);
        // The int cast truncates toward zero. With the maximum strength of 1.2, the shake only
        // ever moves the panel by -1, 0 or +1 pixel.
        centerX += (int) shake;

        int rankColor = rn_getRankColor(comboCount);
        int accentColor = rn_getAccentColor(comboCount);
        int damageColor = rn_getDamageColor(comboCount, totalDamage);

        int damageTextW = font.rn_getStringWidthInt(damageText, RN_DAMAGE_SCALE);
        int comboTextW = font.rn_getStringWidthInt(comboText, RN_COMBO_SCALE);

        // The width grows to fit the damage and combo texts plus padding, but never drops below
        // 112. A damage text 90 px wide gives 128. The cap below then keeps 8 px free on each
        // side, and it applies even when that goes under the minimum.
        int panelW = Math.max(RN_PANEL_MIN_WIDTH, Math.max(damageTextW + RN_PANEL_WIDTH_DAMAGE_PADDING, comboTextW + RN_PANEL_WIDTH_COMBO_PADDING));

        if (panelW > screenW - RN_PANEL_MAX_SCREEN_MARGIN)
        {
            panelW = screenW - RN_PANEL_MAX_SCREEN_MARGIN;
        }

        float impactScale = 1.0F + pop * RN_POP_SCALE_STRENGTH;
        float classicVisualScale = RN_CLASSIC_VISUAL_SCALE * impactScale;

        // All attributes and the matrix are pushed so the finally block can undo every change,
        // even if drawing throws.
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glPushMatrix();

        try
        {
            RenderHelper.func_74518_a();
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glDepthMask(false);

            GL11.glEnable(GL11.GL_BLEND);
            GL11.glEnable(GL11.GL_ALPHA_TEST);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

            // Escala todo o painel em torno do seu centro vertical.
            GL11.glPushMatrix();
            // The translate, scale, translate-back order makes the scale pivot on (centerX, baseY
            // + 21) instead of the screen origin. 21 is half of RN_PANEL_HEIGHT (42), so the panel
            // grows from its vertical center. If the height changes, this pivot stays at 21.
            GL11.glTranslatef(centerX, baseY + 21.0F, 0.0F);
            GL11.glScalef(classicVisualScale, classicVisualScale, 1.0F);
            GL11.glTranslatef(-centerX, -(baseY + 21.0F), 0.0F);

            rn_drawBackGlow(centerX, baseY, panelW, RN_PANEL_HEIGHT, alpha, accentColor);
            rn_drawPanel(centerX, baseY, panelW, RN_PANEL_HEIGHT, alpha, accentColor);
            rn_drawRankMedal(mc, font, centerX, baseY, panelW, alpha, rankText, rankColor);
            rn_drawStackedComboBars(centerX, baseY, panelW, comboCount, alpha, accentColor);

            rn_drawClassicShadowText(mc, font, labelText, centerX + RN_LABEL_OFFSET_X, baseY + RN_LABEL_OFFSET_Y, RN_LABEL_SCALE, rn_applyAlpha(RN_COLOR_TEXT_SOFT, alpha), alpha);
            rn_drawClassicShadowText(mc, font, damageText, centerX + RN_DAMAGE_OFFSET_X, baseY + RN_DAMAGE_OFFSET_Y, RN_DAMAGE_SCALE, rn_applyAlpha(damageColor, alpha), alpha);
            rn_drawClassicShadowText(mc, font, comboText, centerX + RN_COMBO_OFFSET_X, baseY + RN_COMBO_OFFSET_Y, RN_COMBO_SCALE, rn_applyAlpha(RN_COLOR_WHITE, alpha), alpha);

            GL11.glPopMatrix();
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            GL11.glDepthMask(true);
        }
        finally
        {
            // After the pops, color, texture, alpha test and blend are set again explicitly, so
            // later HUD drawing starts from a known state.
            GL11.glPopMatrix();
            GL11.glPopAttrib();
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glEnable(GL11.GL_ALPHA_TEST);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        }
    }

    private void rn_renderCleanDamageIndicator(Minecraft mc, ScaledResolution sr, double totalDamage, int comboCount, float alpha)
    {
        if (mc == null || sr == null) return;

        RN_DamageIndicator_BitmapFontRenderer font = rn_getHudFont();
        font.rn_isReady(mc);

        String damageText = RN_DamageIndicator_Format.rn_formatCompact(totalDamage);
        String comboText = comboCount + "x Combo";

        int centerX = sr.func_78326_a() / 2;
        int centerY = sr.func_78328_b() / 2;

        long now = System.currentTimeMillis();
        float pop = rn_getPopAmount(now);
        float shake = rn_getCleanShakeAmount(comboCount, pop, now);

        // Only x carries the shake, so the two lines move sideways together and never vertically.
        float x = centerX + RN_CLEAN_OFFSET_FROM_CROSSHAIR_X + shake;
        float y = centerY + RN_CLEAN_OFFSET_FROM_CROSSHAIR_Y;

        int damageColor = rn_applyAlpha(rn_getCleanDamageColorByCombo(comboCount), alpha);
        int comboColor = rn_applyAlpha(RN_CLEAN_COMBO_COLOR, alpha);
        // The shadow is pure black, and its strength is the indicator alpha times 0.88.
        int shadowColor = rn_applyAlpha(0xFF000000, alpha * RN_CLEAN_TEXT_SHADOW_ALPHA);

        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glPushMatrix();

        try
        {
            RenderHelper.func_74518_a();
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glDepthMask(false);

            GL11.glEnable(GL11.GL_BLEND);
            GL11.glEnable(GL11.GL_ALPHA_TEST);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

            // Each shadow is drawn before its text at an offset of 1.35, so the colored line stays
            // on top.
            font.rn_drawString(mc, damageText, x + RN_CLEAN_TEXT_SHADOW_OFFSET_X, y + RN_CLEAN_TEXT_SHADOW_OFFSET_Y, RN_CLEAN_DAMAGE_SCALE, shadowColor);
            font.rn_drawString(mc, damageText, x, y, RN_CLEAN_DAMAGE_SCALE, damageColor);
            font.rn_drawString(mc, comboText, x + RN_CLEAN_TEXT_SHADOW_OFFSET_X, y + RN_CLEAN_LINE_SPACING + RN_CLEAN_TEXT_SHADOW_OFFSET_Y, RN_CLEAN_COMBO_SCALE, shadowColor);
            font.rn_drawString(mc, comboText, x, y + RN_CLEAN_LINE_SPACING, RN_CLEAN_COMBO_SCALE, comboColor);
        }
        finally
        {
            GL11.glPopMatrix();
            GL11.glPopAttrib();
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glEnable(GL11.GL_ALPHA_TEST);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        }
    }

    private RN_DamageIndicator_BitmapFontRenderer rn_getHudFont()
    {
        if (rn_hud_font == null)
        {
            // The font is created on first use and then reused by both the classic and clean
            // modes.
            rn_hud_font = new RN_DamageIndicator_BitmapFontRenderer(RN_HUD_FONT_TEXTURE);
        }

        return rn_hud_font;
    }

    private float rn_getVisualAlpha(float clientAlpha)
    {
        // With the flag off, the client fade value is ignored and full alpha is always used.
        if (!RN_USE_CLIENT_FADE_ALPHA) return 1.0F;
        return clientAlpha;
    }

    // =====================================================================
    // ANIMAÇÃO LOCAL
    // =====================================================================

    private void rn_updateLocalAnimationState(double totalDamage, int comboCount, long now)
    {
        boolean changed = false;

        // The -1 starting values make the first rendered frame count as a change. Damage is
        // compared with a 0.001 tolerance, so float noise does not restart the pop every frame.
        if (Math.abs(totalDamage - rn_last_total_damage) > 0.001D) changed = true;
        if (comboCount != rn_last_combo_count) changed = true;

        if (changed)
        {
            rn_last_total_damage = totalDamage;
            rn_last_combo_count = comboCount;
            rn_last_visual_update_ms = now;
        }
    }

    private float rn_getPopAmount(long now)
    {
        // A stamp of 0 means no change has been seen yet, so there is no pop. Zero or negative
        // elapsed time, such as a clock stepping back, counts as the peak.
        if (rn_last_visual_update_ms <= 0L) return 0.0F;

        long elapsed = now - rn_last_visual_update_ms;
        // This check must stay before the division below so that progress always ends up strictly
        // between 0 and 1.
        if (elapsed <= 0L) return 1.0F;
        if (elapsed >= RN_LOCAL_POP_TIME_MS) return 0.0F;

        float progress = (float) elapsed / (float) RN_LOCAL_POP_TIME_MS;
        // The pop eases out quadratically from 1 to 0 over RN_LOCAL_POP_TIME_MS. At 90 ms of 180
        // the progress is 0.5 and the pop is 0.75.
        return 1.0F - (progress * progress);
    }

    private float rn_getCleanShakeAmount(int comboCount, float pop, long now)
    {
        if (!RN_CLEAN_ENABLE_SHAKE) return 0.0F;
        if (pop <= 0.0F) return 0.0F;

        // Unlike the classic shake, this one has no starting combo and keeps its fraction because
        // x is a float. Strength is 0.85 + combo * 0.010, capped at 2.15 from combo 130. Combos
        // below 1 count as 1.
        float strength = Math.min(RN_CLEAN_SHAKE_MAX_STRENGTH,
                RN_CLEAN_SHAKE_BASE_STRENGTH + Math.max(1, comboCount) * RN_CLEAN_SHAKE_PER_HIT_STRENGTH);

        return (float) Math.sin(now * RN_CLEAN_SHAKE_SPEED) * strength * pop;
    }

    private float rn_getShakeAmount(int comboCount, float pop, long now)
    {
        if (!RN_ENABLE_SHAKE) return 0.0F;
        if (comboCount < RN_SHAKE_START_COMBO) return 0.0F;

        float strength = Math.min(RN_SHAKE_MAX_STRENGTH,
                RN_SHAKE_BASE_STRENGTH + comboCount * RN_SHAKE_PER_HIT_STRENGTH);

        // The shake is multiplied by pop, so it only moves during the 180 ms after a change.
        // Strength is 0.12 + combo * 0.012, capped at 1.2, which is reached at combo 90. The
        // combo-25 gate above comes first, so lower combos never shake.
        return (float) Math.sin(now * RN_SHAKE_SPEED) * strength * pop;
    }

    // =====================================================================
    // TEXTO CLÁSSICO / FONTE BITMAP
    // =====================================================================

    private void rn_drawClassicShadowText(Minecraft mc, RN_DamageIndicator_BitmapFontRenderer font, String text, float centerX, float y, float scale, int textColor, float alpha)
    {
        // The outline is given alpha 0, so only the offset black copy drawn first acts as a
        // shadow.
        int transparentOutline = rn_applyAlpha(0xFF000000, 0.0F);

        font.rn_drawCenteredStringWithOutline(mc, text, centerX + RN_CLASSIC_TEXT_SHADOW_OFFSET_X, y + RN_CLASSIC_TEXT_SHADOW_OFFSET_Y, scale, rn_applyAlpha(0xFF000000, alpha * RN_CLASSIC_TEXT_SHADOW_ALPHA), transparentOutline);

        font.rn_drawCenteredStringWithOutline(mc, text, centerX, y, scale, textColor, transparentOutline);
    }

    // =====================================================================
    // PAINEL E DECORAÇÕES
    // =====================================================================

    private void rn_drawBackGlow(int centerX, int baseY, int panelW, int panelH, float alpha, int accentColor)
    {
    }

    private void rn_drawPanel(int centerX, int baseY, int panelW, int panelH, float alpha, int accentColor)
    {
    }

    private void rn_drawRankMedal(Minecraft mc, RN_DamageIndicator_BitmapFontRenderer font, int centerX, int baseY, int panelW, float alpha, String rankText, int rankColor)
    {
        int medalW = RN_RANK_BOX_WIDTH;
        int medalH = RN_RANK_BOX_HEIGHT;
        int medalX = centerX - medalW / 2 + RN_RANK_BOX_CENTER_OFFSET_X;
        int medalY = baseY + RN_RANK_BOX_OFFSET_Y;

        // The medal is made of four rectangles: a dark base at 65%, an inner tint inset by 1 px at
        // 22%, and 1 px top and bottom lines in the rank color.
        Gui.func_73734_a(medalX, medalY, medalX + medalW, medalY + medalH, rn_applyAlpha(0xFF000000, alpha * 0.65F));
        Gui.func_73734_a(medalX + 1, medalY + 1, medalX + medalW - 1, medalY + medalH - 1, rn_applyAlpha(rankColor, alpha * 0.22F));
        Gui.func_73734_a(medalX, medalY, medalX + medalW, medalY + 1, rn_applyAlpha(rankColor, alpha));
        Gui.func_73734_a(medalX, medalY + medalH - 1, medalX + medalW, medalY + medalH, rn_applyAlpha(rankColor, alpha));

        float rankScale = RN_RANK_SCALE;
        float rankWidth = font.rn_getStringWidth(rankText, rankScale);
        float maxRankWidth = medalW - 3.0F;

        // Reduz a escala quando o nome da patente não cabe na medalha.
        if (rankWidth > maxRankWidth && rankWidth > 0.0F)
        {
            // The scale shrinks in proportion so the name fits into medalW - 3 (23 px). A name 46
            // px wide at 0.46 drops to 0.23. The check for a positive width also keeps an empty
            // name from dividing by zero.
            rankScale = rankScale * (maxRankWidth / rankWidth);
        }

        rn_drawClassicShadowText(mc, font, rankText, medalX + medalW / 2.0F + RN_RANK_TEXT_OFFSET_X, medalY + RN_RANK_TEXT_OFFSET_Y, rankScale, rn_applyAlpha(rankColor, alpha), alpha);
    }

    // =====================================================================
    // BARRAS EMPILHADAS
    // =====================================================================

    private void rn_drawStackedComboBars(int centerX, int baseY, int panelW, int comboCount, float alpha, int accentColor)
    {
        // The bar follows the panel width minus 38 but never drops under 24. Panel width 112 gives
        // a 74 px bar.
        int barW = Math.max(RN_BAR_MIN_WIDTH, panelW - RN_BAR_WIDTH_REDUCTION_FROM_PANEL);
        int barH = RN_BAR_HEIGHT;
        int x1 = centerX - barW / 2 + RN_BAR_OFFSET_X;
        int x2 = x1 + barW;
        int y = baseY + RN_BAR_OFFSET_Y;

        RN_ProgressData progress = rn_getProgressData(comboCount);
        int totalLayers = progress.rn_total_layers;
        int currentProgressHits = progress.rn_current_progress_hits;
        int layersToDraw = Math.min(totalLayers, RN_MAX_VISIBLE_OVERLAY_LAYERS);

        // The background goes first, then the 1 px border around x1..x2 and y..y+barH, so the
        // layers drawn after it cover the background but not the border.
        Gui.func_73734_a(x1, y, x2, y + barH, rn_applyAlpha(0xFF000000, alpha * RN_ALPHA_BAR_BACKGROUND));
        Gui.func_73734_a(x1 - 1, y - 1, x2 + 1, y, rn_applyAlpha(accentColor, alpha));
        Gui.func_73734_a(x1 - 1, y + barH, x2 + 1, y + barH + 1, rn_applyAlpha(accentColor, alpha));
        Gui.func_73734_a(x1 - 1, y - 1, x1, y + barH + 1, rn_applyAlpha(accentColor, alpha));
        Gui.func_73734_a(x2, y - 1, x2 + 1, y + barH + 1, rn_applyAlpha(accentColor, alpha));

        for (int i = 0; i < layersToDraw; i++)
        {
            // Only the newest layers are drawn, and i = 0 is the oldest visible one. Combo 125
            // gives 7 layers, so with a limit of 4 this draws real layers 3, 4, 5 and 6.
            int realLayerIndex = totalLayers - layersToDraw + i;
            boolean isTopLayer = i == layersToDraw - 1;
            int layerColor = rn_getLayerColor(realLayerIndex);

            int fillW;
            if (isTopLayer)
            {
                // The top layer fills in proportion to hits in the current step and is never
                // narrower than 2 px. With barW 74 and 10 of 20 hits, fillW is 37. With 20 hits it
                // fills the whole bar.
                fillW = Math.max(2, (int) (barW * (currentProgressHits / (float) RN_HITS_PER_RANK_AND_BAR)));
            }
            else
            {
                fillW = barW;
            }

            float layerAlpha;
            if (isTopLayer)
            {
                layerAlpha = RN_ALPHA_BAR_TOP_LAYER;
            }
            else
            {
                // Older layers are full width and get more opaque the closer they are to the top.
                // With the current values the alphas are 0.05, 0.10 and 0.15 from oldest to
                // newest.
                layerAlpha = RN_ALPHA_BAR_OLD_LAYER_BASE + (i * RN_ALPHA_BAR_OLD_LAYER_STEP);
            }

            // The top layer is drawn last, so its partial fill sits over the full older layers
            // below it.
            Gui.func_73734_a(x1, y, x1 + fillW, y + barH, rn_applyAlpha(layerColor, alpha * layerAlpha));

            if (isTopLayer)
            {
                Gui.func_73734_a(x1, y, x1 + fillW, y + 1, rn_applyAlpha(RN_COLOR_WHITE, alpha * RN_ALPHA_BAR_TOP_HIGHLIGHT));
            }
        }

        for (int i = 1; i < RN_BAR_MARK_COUNT; i++)
        {
            // Integer division places the marks. With barW 74 and 5 sections, the marks fall 14,
            // 29, 44 and 59 px from x1.
            int mx = x1 + (barW * i / RN_BAR_MARK_COUNT);
            Gui.func_73734_a(mx, y, mx + 1, y + barH, rn_applyAlpha(RN_COLOR_WHITE, alpha * RN_ALPHA_BAR_MARKS));
        }
    }

    private RN_ProgressData rn_getProgressData(int comboCount)
    {
        int safeCombo = Math.max(1, comboCount);
        // Counting from combo minus one puts hit 20 as a full first layer and hit 21 as the first
        // hit of the next one. Combo 20 gives index 0, progress 20, one layer. Combo 21 gives
        // index 1, progress 1, two layers. Zero or negative combos are treated as 1, so the index
        // is never negative and progress stays in 1..20.
        int currentLayerIndex = (safeCombo - 1) / RN_HITS_PER_RANK_AND_BAR;
        // The progress is always between 1 and RN_HITS_PER_RANK_AND_BAR and never 0, so the top
        // layer is never empty.
        int currentProgressHits = ((safeCombo - 1) % RN_HITS_PER_RANK_AND_BAR) + 1;
        int totalLayers = currentLayerIndex + 1;

        return new RN_ProgressData(currentLayerIndex, currentProgressHits, totalLayers);
    }

    private int rn_getRankIndex(int comboCount)
    {
        return rn_getProgressData(comboCount).rn_current_layer_index;
    }

    private String rn_getComboRank(int comboCount)
    {
        int rankIndex = rn_getRankIndex(comboCount);

        if (rankIndex <= 0) return "EFICAZ";
        if (rankIndex == 1) return "PODEROSO";
        if (rankIndex == 2) return "MORTAL";
        if (rankIndex == 3) return "DESTRUIDOR";
        if (rankIndex == 4) return "FURIA";
        if (rankIndex == 5) return "SANGUINARIO";
        if (rankIndex == 6) return "MITICO";
        if (rankIndex == 7) return "LENDARIO";

        // Indexes 8 and above all return "DIVINO", while rn_getLayerColor keeps cycling. From
        // combo 161 the rank name stays fixed but the medal and accent color start over.
        return "DIVINO";
    }

    private int rn_getRankColor(int comboCount)
    {
        int rankIndex = rn_getRankIndex(comboCount);
        return rn_getLayerColor(rankIndex);
    }

    private int rn_getAccentColor(int comboCount)
    {
        return rn_getRankColor(comboCount);
    }

    private int rn_getDamageColor(int comboCount, double totalDamage)
    {
        int rankIndex = rn_getRankIndex(comboCount);

        // Either the rank or the damage alone can raise the color, and the checks go from highest
        // to lowest, so the first match wins. Combo 30 (index 1) with 300,000 damage gives TIER_3.
        if (rankIndex >= 7 || totalDamage >= 10_000_000.0D) return RN_COLOR_TIER_8;
        if (rankIndex >= 6 || totalDamage >= 1_000_000.0D) return RN_COLOR_TIER_6;
        if (rankIndex >= 4 || totalDamage >= 250_000.0D) return RN_COLOR_TIER_3;
        if (rankIndex >= 2 || totalDamage >= 50_000.0D) return RN_COLOR_TIER_2;

        return RN_COLOR_TIER_1;
    }

    private int rn_getCleanDamageColorByCombo(int comboCount)
    {
        int rankIndex = rn_getRankIndex(comboCount);
        return rn_getLayerColor(rankIndex);
    }

    private int rn_getLayerColor(int layerIndex)
    {
        // Colors cycle every 8 layers, so layer 8 (combo 161 to 180) uses TIER_1 again. Indexes
        // reaching here are never negative because the progress data clamps the combo to at least
        // 1.
        int normalized = layerIndex % 8;

        if (normalized == 0) return RN_COLOR_TIER_1;
        if (normalized == 1) return RN_COLOR_TIER_2;
        if (normalized == 2) return RN_COLOR_TIER_3;
        if (normalized == 3) return RN_COLOR_TIER_4;
        if (normalized == 4) return RN_COLOR_TIER_5;
        if (normalized == 5) return RN_COLOR_TIER_6;
        if (normalized == 6) return RN_COLOR_TIER_7;

        return RN_COLOR_TIER_8;
    }

    private int rn_applyAlpha(int rgbColor, float alpha)
    {
        float clamped = Math.max(0.0F, Math.min(1.0F, alpha));
        int a = Math.max(0, Math.min(255, (int) (clamped * 255.0F)));
        // The alpha byte of rgbColor is discarded and replaced. That is why colors declared with a
        // 00 alpha still show. An alpha of 0.5 gives 127 (0x7F), and values outside 0..1 are
        // clamped first.
        return (a << 24) | (rgbColor & 0x00FFFFFF);
    }

    /*
     * Classe interna para guardar dados calculados dos layers de combo.
     */
    private static final class RN_ProgressData
    {
        private final int rn_current_layer_index;
        private final int rn_current_progress_hits;
        private final int rn_total_layers;

        private RN_ProgressData(int currentLayerIndex, int currentProgressHits, int totalLayers)
        {
            this.rn_current_layer_index = currentLayerIndex;
            this.rn_current_progress_hits = currentProgressHits;
            this.rn_total_layers = totalLayers;
        }
    }
}
