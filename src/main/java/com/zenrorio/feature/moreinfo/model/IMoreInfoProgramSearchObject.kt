/*
 * Joins the search more-info contract with NamePosterUrl, adding no members.
 */
package com.zenrorio.feature.moreinfo.model

interface IMoreInfoProgramSearchObject : IMoreInfoSearchObject, NamePosterUrl
