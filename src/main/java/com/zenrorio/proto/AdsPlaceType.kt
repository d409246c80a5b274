package com.zenrorio.proto

/**
 * Mirrors AdsPlaceName entry for entry, with the same codes 1 to 11 and a TYPE_ prefix, so a new
 * place must be added to both to keep the codes aligned.
 */
enum class AdsPlaceType(val value: Int) {

    /**
     * Баннер при просмотре телевидения
     */
    TYPE_EPGBANNER(1),

    /**
     * Информационный баннер
     */
    TYPE_INFO_BANNER(2),

    /**
     * информация переключения канала
     */
    TYPE_SWITCH_BANNER(3),

    /**
     * Анимационный баннер включения телевизора после включения
     */
    TYPE_POWBANNER(4),

    /**
     * Анимационный баннер включения телевизора при загрузке приставки
     */
    TYPE_SBONBANNER(5),

    /**
     * Анимационный баннер выключение телевизора
     */
    TYPE_SBOFFBANNER(6),

    /**
     * баннер на экране HomePage
     */
    TYPE_HOME_PAGE_BANNER(7),

    /**
     * баннер с тизерной рекламой на экране Гида
     */
    TYPE_PROGRAM_BANNER(8),

    /**
     * Реклама в канальном окне ТВЖ
     */
    TYPE_CHANNEL_BANNER(9),

    /**
     * Всплывающий баннер при начале просмотра канала
     */
    TYPE_POP_UP_BANNER(10),

    /**
     * Тизер на экране трейлера
     */
    TYPE_CINEMA_BANNER(11);

}
