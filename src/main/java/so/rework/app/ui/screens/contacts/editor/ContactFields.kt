/*
 * Maps each name and organization field constant to the string resource used as its label in the
 * editor. Both functions are exhaustive when expressions with one case per constant, so they hold
 * no state and do no work beyond the lookup.
 */
package so.rework.app.ui.screens.contacts.editor

import androidx.compose.runtime.Composable

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.GhostData_company
import app.rendavan.desktop.desktop.generated.resources.contact_nickname
import app.rendavan.desktop.desktop.generated.resources.contact_title
import app.rendavan.desktop.desktop.generated.resources.job_title
import app.rendavan.desktop.desktop.generated.resources.name_family
import app.rendavan.desktop.desktop.generated.resources.name_given
import app.rendavan.desktop.desktop.generated.resources.name_middle
import app.rendavan.desktop.desktop.generated.resources.name_phonetic_family
import app.rendavan.desktop.desktop.generated.resources.name_phonetic_given
import app.rendavan.desktop.desktop.generated.resources.name_phonetic_middle
import app.rendavan.desktop.desktop.generated.resources.name_suffix
import app.rendavan.desktop.desktop.generated.resources.work_department
import app.rendavan.desktop.desktop.generated.resources.work_office
import app.rendavan.desktop.desktop.generated.resources.work_phonetic_company

import org.jetbrains.compose.resources.StringResource

@Composable
fun nameFieldToResourceId(field: ContactNameField): StringResource =
    when (field) {
        // The when has no else branch, so any new ContactNameField constant must get a case here
        // before this compiles.
        ContactNameField.TITLE -> Res.string.contact_title
        ContactNameField.FIRST_NAME -> Res.string.name_given
        ContactNameField.MIDDLE_NAME -> Res.string.name_middle
        ContactNameField.LAST_NAME -> Res.string.name_family
        ContactNameField.SUFFIX -> Res.string.name_suffix
        ContactNameField.NICK_NAME -> Res.string.contact_nickname
        // The YOMI_ name constants map to the phonetic name labels.
        ContactNameField.YOMI_FIRST_NAME -> Res.string.name_phonetic_given
        ContactNameField.YOMI_MIDDLE_NAME -> Res.string.name_phonetic_middle
        ContactNameField.YOMI_LAST_NAME -> Res.string.name_phonetic_family
    }

/**
 * This follows the same pattern as nameFieldToResourceId, so a new ContactOrganizationField
 * constant also needs a case below.
 */
@Composable
fun organizationFieldToResourceId(field: ContactOrganizationField): StringResource =
    when (field) {
        ContactOrganizationField.COMPANY -> Res.string.GhostData_company
        ContactOrganizationField.JOB_TITLE -> Res.string.job_title
        ContactOrganizationField.DEPARTMENT -> Res.string.work_department
        ContactOrganizationField.OFFICE_LOCATION -> Res.string.work_office
        // YOMI_COMPANY maps to the phonetic company label, matching the YOMI_ name mappings.
        ContactOrganizationField.YOMI_COMPANY -> Res.string.work_phonetic_company
    }
