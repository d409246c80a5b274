/*
 * Wires the player feature into Koin. Stateless mappers and a config builder are shared
 * singletons, and a DRM decryptor is built over the injected DRM interactor. A VideoPlayerFactory
 * receives that decryptor. Each ExoVideoPlayer request then goes through the factory, so every
 * player instance shares the same decryptor.
 */
package com.zenrorio.feature.di.player

import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor
import com.zenrorio.feature.moreinfo.mapping.SerialEpisodeToPlayerUiConfig
import com.zenrorio.feature.moreinfo.mapping.SerialEpisodeToPlayerUiConfigImpl
import com.zenrorio.feature.player.GsDrmDecryptorImpl
import com.zenrorio.feature.player.VideoPlayerFactory
import com.zenrorio.feature.player.helpers.StreamingConfigBuilder
import com.zenrorio.feature.player.helpers.StreamingConfigBuilderImpl
import com.zenrorio.feature.player.mappers.PlayerConfigurationToVodStreamDataMapper
import com.zenrorio.feature.player.mappers.PlayerConfigurationToVodStreamDataMapperImpl
import com.zenrorio.exovideoplayer.ExoVideoPlayer
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val playerModule = module(createdAtStart = false) {
    single<PlayerConfigurationToVodStreamDataMapper> {
        PlayerConfigurationToVodStreamDataMapperImpl()
    }

    // The episode-name mapper must be registered in another loaded module, or Koin throws when
    // this singleton is first resolved.
    single<SerialEpisodeToPlayerUiConfig> {
        SerialEpisodeToPlayerUiConfigImpl(
            episodeToEpisodeNameMapper = get(),
        )
    }

    single<StreamingConfigBuilder> {
        StreamingConfigBuilderImpl()
    }

    single<GsDrmDecryptor> {
        GsDrmDecryptorImpl(drmInteractor = get())
    }

    // Because this is a singleton, it holds the single decryptor instance declared above.
    single<VideoPlayerFactory> {
        VideoPlayerFactory(gsDrmDecryptor = get())
    }

    // A new player for each view model that asks (PlayerTvViewModel), built the way
    // PlayerViewModel builds its own.
    factory<ExoVideoPlayer> {
        get<VideoPlayerFactory>().create(androidContext(), "ant/2.5.176/android")
    }
}
