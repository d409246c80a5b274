package com.zenrorio.feature.showcase.api
