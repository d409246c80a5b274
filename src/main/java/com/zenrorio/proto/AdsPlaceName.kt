package com.zenrorio.proto

/**
 * Each place carries a fixed integer code from 1 to 11 in `value`; no entry uses 0, and the code
 * is independent of the declaration order.
 */
enum class AdsPlaceName(val value: Int) {

    /**
     * Баннер при просмотре телевидения
     */
    EPGBANNER(1),

    /**
     * Информационный баннер
     */
    INFO_BANNER(2),

    /**
     * информация переключения канала
     */
    SWITCH_BANNER(3),

    /**
     * Анимационный баннер включения телевизора после включения
     */
    POWBANNER(4),

    /**
     * Анимационный баннер включения телевизора при загрузке приставки
     */
    SBONBANNER(5),

    /**
     * Анимационный баннер выключение телевизора
     */
    SBOFFBANNER(6),

    /**
     * баннер на экране HomePage
     */
    HOME_PAGE_BANNER(7),

    /**
     * баннер с тизерной рекламой на экране Гида
     */
    PROGRAM_BANNER(8),

    /**
     * Реклама в канальном окне ТВЖ
     */
    CHANNEL_BANNER(9),

    /**
     * Всплывающий баннер при начале просмотра канала
     */
    POP_UP_BANNER(10),

    /**
     * Тизер на экране трейлера
     */
    CINEMA_BANNER(11);

}
