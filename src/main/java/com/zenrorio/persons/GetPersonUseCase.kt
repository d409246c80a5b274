package com.zenrorio.persons

import com.zenrorio.common.UseCase
import com.zenrorio.persons.model.Person

/**
 * Loads the card data of one person; a null success value means the response held no person.
 */
interface GetPersonUseCase : UseCase<GetPersonUseCase.Param, Person?> {

    data class Param(val personId: String) : UseCase.Param
}
