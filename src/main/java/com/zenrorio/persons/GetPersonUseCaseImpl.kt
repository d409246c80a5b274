/*
 * Passes the person id straight to PersonsGateway.loadPerson, so failures and null results reach
 * the caller unchanged.
 */
package com.zenrorio.persons

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.persons.api.PersonsGateway
import com.zenrorio.persons.model.Person

class GetPersonUseCaseImpl(
    private val personsGateway: PersonsGateway
) : GetPersonUseCase {

    override suspend fun invoke(param: GetPersonUseCase.Param): CoroutineResult<Person?> =
        personsGateway.loadPerson(param.personId)
}
