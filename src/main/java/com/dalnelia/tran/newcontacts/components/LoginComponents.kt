/*
 * Renders a sign-in form and ties it to a login state that the caller supplies. LoginComponents
 * keeps the typed id, the password and three error messages in remembered state. It validates the
 * input on submit and passes the pair to onAuthen only when both checks pass. A LaunchedEffect
 * reacts to each new loginState by showing its error text or by navigating home on success.
 * ValidateUIs holds no state: it draws the two fields, their error captions, the submit or loading
 * row and a help button from the values and callbacks it is given.
 */
package com.dalnelia.tran.newcontacts.components

import android.util.Patterns
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import com.dalnelia.tran.newcontacts.R
import com.dalnelia.tran.newcontacts.screens.login.LoginState
import com.dalnelia.tran.newcontacts.theme.localAppNavController
import com.dalnelia.tran.newcontacts.theme.myOnPrimaryContainer
import com.dalnelia.tran.newcontacts.theme.mySecondaryContainer
import com.dalnelia.tran.newcontacts.util.Screen

@Composable
fun LoginComponents(
    loginState: LoginState,
    onAuthen: (Pair<String, String>) -> Unit,
) {
    // These values are kept with remember, not rememberSaveable, so they survive recomposition but
    // are reset when the composition is recreated.
    val appleId = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val appleIdErrorMsg = remember { mutableStateOf("") }
    val passwordErrorMsg = remember { mutableStateOf("") }
    val submitErrorMsg = remember { mutableStateOf("") }
    // Editing the id clears its error at once, so the field leaves its error look as soon as the
    // user types. The password updater leaves its error in place until the next submit.
    val updateAppleId: (String) -> Unit = {
        appleId.value = it
        appleIdErrorMsg.value = ""
    }
    val updatePassword: (String) -> Unit = {
        password.value = it
    }
    // The strings are resolved here during composition because stringResource is composable and
    // cannot be called inside the submit lambda.
    val invalidEmail = stringResource(id = R.string.invalid_email)
    val invalidPassword = stringResource(id = R.string.invalid_password)
    val controller = localAppNavController.current
    // The block is keyed on loginState, so it reruns only when loginState changes to a value that
    // is not equal to the previous one.
    LaunchedEffect(key1 = loginState, block = {
        when (loginState) {
            is LoginState.Error -> {
                // The message shows below the fields until submit clears it before the next
                // attempt.
                submitErrorMsg.value = loginState.errorMsg
            }
            is LoginState.InitState -> {

            }
            is LoginState.Loading -> {

            }
            is LoginState.Success -> {
                // The route of the current back stack entry is read before navigating, so that
                // entry can be popped. If there is no entry or it has no route, currentRoute stays
                // null.
                val currentItem: NavBackStackEntry?
                var currentRoute: String? = null
                currentItem = controller.currentBackStackEntry
                if (currentItem != null) {
                    currentRoute = currentItem.destination.route
                }
                // popUpTo with inclusive removes the current destination from the back stack, so
                // pressing Back on the home screen does not return to this form. With a null route
                // the app navigates without popping. launchSingleTop keeps a second copy of home
                // from being stacked on top.
                controller.navigate(route = Screen.HomeScreen.route){
                    currentRoute?.let {
                        popUpTo(it) {
                            inclusive = true
                        }
                    }
                    launchSingleTop = true
                }
            }
        }
    })
    val goToLoginHelp: () -> Unit = {
        controller.navigate(route = Screen.LoginTutorial.route)
    }
    // Both checks run before anything is decided, so one press sets both error messages. For
    // example, an empty id and the password "abc" set the invalid email message and clear the
    // password message, and onAuthen is not called. A well-formed address with an empty password
    // sets only the password message.
    val submit: () -> Unit = {
        //Valid input
        val isEmailValidate =
            appleId.value.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(appleId.value)
                .matches()
        appleIdErrorMsg.value = if (isEmailValidate) "" else invalidEmail

        val isPasswordValidate = password.value.isNotEmpty()
        passwordErrorMsg.value = if (isPasswordValidate) "" else invalidPassword
        submitErrorMsg.value = ""
        //Valid done!
        if (isEmailValidate && isPasswordValidate) onAuthen.invoke(appleId.value to password.value)
    }
    // isLoading comes from the state type alone. It disables both fields and replaces the submit
    // button with the loading animation.
    ValidateUIs(
        appleId = appleId.value,
        password = password.value,
        updateAppleId = updateAppleId,
        updatePassword = updatePassword,
        appleIdErrorMsg = appleIdErrorMsg.value,
        passwordErrorMsg = passwordErrorMsg.value,
        submitErrorMsg = submitErrorMsg.value,
        submit = submit,
        errorICon = { Icon(imageVector = Icons.Filled.Error, contentDescription = "") },
        isLoading = loginState is LoginState.Loading,
        gotoLoginHelp = goToLoginHelp
    )
}

/**
 * An empty message means no error. Each message parameter turns off isError, and for the id also
 * the trailing icon, while it is empty.
 */
@Composable
fun ValidateUIs(
    appleId: String = "",
    password: String = "",
    updateAppleId: (String) -> Unit,
    updatePassword: (String) -> Unit,
    appleIdErrorMsg: String = "",
    passwordErrorMsg: String = "",
    submitErrorMsg: String = "",
    submit: () -> Unit,
    errorICon: (@Composable () -> Unit)? = null,
    isLoading: Boolean = false,
    gotoLoginHelp: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Card(
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            shape = RoundedCornerShape(8.dp),
            elevation = 4.dp
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(mySecondaryContainer),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 32.dp,
                            top = 32.dp,
                            end = 32.dp
                        )
                ) {
                    OutlinedTextField(
                        value = appleId,
                        onValueChange = updateAppleId,
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = MaterialTheme.typography.body1.copy(myOnPrimaryContainer),
                        label = { Text(text = stringResource(id = R.string.apple_id)) },
                        placeholder = { Text(text = stringResource(id = R.string.example_mail)) },
                        trailingIcon = if (appleIdErrorMsg.isNotEmpty()) errorICon else null,
                        isError = appleIdErrorMsg.isNotEmpty(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        singleLine = true,
                        enabled = !isLoading
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = appleIdErrorMsg,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp),
                        color = MaterialTheme.colors.error,
                        style = MaterialTheme.typography.caption.copy(myOnPrimaryContainer)
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 32.dp, end = 32.dp)
                ) {
                    // The input is masked with PasswordVisualTransformation and the keyboard is
                    // set to password type. The field is disabled while loading, like the id
                    // field.
                    OutlinedTextField(
                        value = password,
                        onValueChange = updatePassword,
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = MaterialTheme.typography.body1.copy(myOnPrimaryContainer),
                        label = { Text(text = stringResource(id = R.string.password)) },
                        placeholder = { Text(text = stringResource(id = R.string.hint_password)) },
                        isError = passwordErrorMsg.isNotEmpty(),
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                        singleLine = true,
                        enabled = !isLoading
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = passwordErrorMsg,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp),
                        color = MaterialTheme.colors.error,
                        style = MaterialTheme.typography.caption
                    )
                }
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This text shows the message from a failed login attempt, which the caller
                    // sets through submitErrorMsg.
                    Text(
                        text = submitErrorMsg,
                        color = MaterialTheme.colors.error,
                        style = MaterialTheme.typography.caption
                    )
                    // While loading, the submit button is not drawn, so another submit cannot be
                    // sent until the state leaves Loading.
                    if (!isLoading)
                        TextButton(onClick = submit) {
                            Text(text = stringResource(id = R.string.submit))
                        }
                    else if (isLoading)
                        ThreeDotLoadingAnimation()
                    // The help button stays enabled during loading and calls gotoLoginHelp on
                    // every press.
                    TextButton(onClick = gotoLoginHelp) {
                        Text(text = "Help")
                    }

                }
            }

        }
    }
}
